/*
 * Bundles one text track's scoring inputs: its group number, that group's formats, its index
 * within them, the selector parameters, its support value and its language.
 */
package D4;

/** A scored text track. */
public class j_2 {
    public final int group;
    public final i4.d0_2 formats;
    public final int index;
    public final g_2 parameters;
    public final int support;
    public final String language;

    public j_2(int group, i4.d0_2 formats, int index, g_2 parameters, int support, String language) {
        this.group = group;
        this.formats = formats;
        this.index = index;
        this.parameters = parameters;
        this.support = support;
        this.language = language;
    }
}
