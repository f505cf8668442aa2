/*
 * Holds the eight values of one selection candidate, each final and set once in the constructor;
 * it does no work itself.
 */
package selection;

/** One candidate item of a selection with its values. */
public class ResultCallback {
    public final int index;

    /**
     * The group is stored by reference, so a later change to its length shows through here.
     */
    public final media.ItemGroup group;

    public final int item;

    public final SelectionParameters parameters;

    public final int itemValue;

    public final boolean flag;

    /**
     * Gives access to the selector; the parameters field here is kept separately from that
     * callback's own.
     */
    public final DirectConnectCallback callback;

    public final int groupValue;

    public ResultCallback(int index, media.ItemGroup group, int item, SelectionParameters parameters, int itemValue,
            boolean flag, DirectConnectCallback callback, int groupValue) {
        this.index = index;
        this.group = group;
        this.item = item;
        this.parameters = parameters;
        this.itemValue = itemValue;
        this.flag = flag;
        this.callback = callback;
        this.groupValue = groupValue;
    }
}
