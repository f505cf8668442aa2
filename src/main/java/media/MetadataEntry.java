package media;

/**
 * One metadata entry.
 */
public interface MetadataEntry {
}
