package n5;

/** How a file is opened for writing. */
public enum WriteMode {
    APPEND
}
