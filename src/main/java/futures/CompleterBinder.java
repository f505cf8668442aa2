package futures;

/** Attaches a completer and returns a label for it. */
public interface CompleterBinder {
    Object attach(ResultCompleter completer);
}
