package cipher;

/**
 * A storage cipher's configuration: its key and storage algorithm names.
 */
public final class CipherConfig {
    public final String keyAlgorithm;
    public final String storageAlgorithm;

    public CipherConfig(String keyAlgorithm, String storageAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
        this.storageAlgorithm = storageAlgorithm;
    }
}
