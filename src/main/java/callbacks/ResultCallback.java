package callbacks;

/** Told whether a dispatch succeeded. */
public interface ResultCallback {
    void success(Object value);

    void error(Throwable error);
}
