package L6;

/**
 * How often frames are scanned.
 */
public enum c_2 {
    NO_DUPLICATES, NORMAL, UNRESTRICTED
}
