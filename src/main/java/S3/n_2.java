package S3;

/**
 * A decoded metadata entry.
 */
public final class n_2 {
}
