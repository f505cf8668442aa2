/*
 * Bundles one video track's scoring inputs: group number, the group's formats, its index within
 * them, selector parameters and support value, plus mixedMime and withinLimits.
 */
package D4;

/** A scored video track. */
public class m_2 {
    public final int group;
    public final i4.d0_2 formats;
    public final int index;
    public final g_2 parameters;
    public final int support;
    public final int mixedMime;
    public final boolean withinLimits;

    /**
     * Every field is final and set only here, so an instance never changes once built.
     */
    public m_2(int group, i4.d0_2 formats, int index, g_2 parameters, int support, int mixedMime,
            boolean withinLimits) {
        this.group = group;
        this.formats = formats;
        this.index = index;
        this.parameters = parameters;
        this.support = support;
        this.mixedMime = mixedMime;
        this.withinLimits = withinLimits;
    }
}
