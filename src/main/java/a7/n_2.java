package a7;

/** Encodes the messages of a channel. */
public interface n_2 {
}
