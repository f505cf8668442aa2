package S0;

/**
 * One metadata entry.
 */
public interface MetadataEntry extends media.MetadataEntry {
}
