/*
 * Collects a MIME type and metadata in public fields; build passes whatever they hold, null if
 * unset.
 */
package media;

/**
 * Builds a Format.
 */
public final class FormatBuilder {
    public String sampleMimeType;
    public Metadata metadata;

    public Format build() {
        return new Format(sampleMimeType, metadata);
    }
}
