package selection;

/** Builds the entries of a group. */
public interface SelectionEntryFactory {
    collect.ReadOnlyCollection createEntries(int kind, media.ItemGroup group, int[] protocols);
}
