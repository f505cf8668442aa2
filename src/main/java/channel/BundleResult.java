package channel;

/**
 * A value restored from a Bundle.
 */
public interface BundleResult {
}
