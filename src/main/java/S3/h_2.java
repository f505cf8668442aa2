package S3;

/**
 * A metadata decoder.
 */
public final class h_2 {
}
