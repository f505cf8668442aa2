/*
 * Holds one selection entry's fields, each final and set once by the constructor.
 */
package selection;

/** One entry of a selection. */
public class SelectionEntry {
    public final int kind;
    /**
     * The group and parameters are stored by reference, so a later change to the group's length
     * shows through here.
     */
    public final media.ItemGroup group;
    public final int index;
    public final SelectionParameters parameters;
    public final int protocol;
    public final String name;
    public final String path;

    public SelectionEntry(int kind, media.ItemGroup group, int index, SelectionParameters parameters, int protocol,
            String name, String path) {
        this.kind = kind;
        this.group = group;
        this.index = index;
        this.parameters = parameters;
        this.protocol = protocol;
        this.name = name;
        this.path = path;
    }
}
