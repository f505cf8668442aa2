package media;

/**
 * A track's format: its sample MIME type and metadata.
 */
public final class Format {
    public final String sampleMimeType;
    public final Metadata metadata;

    public Format(String sampleMimeType, Metadata metadata) {
        this.sampleMimeType = sampleMimeType;
        this.metadata = metadata;
    }
}
