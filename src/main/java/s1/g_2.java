package s1;

import S0.P_2;

/**
 * One entry of a group: the view, the group, its index, its maker and its inflated view.
 */
public final class g_2 {
    public final int viewId;
    public final P_2 group;
    public final int index;
    public final j_2 maker;
    public final int inflatedView;

    public g_2(int viewId, P_2 group, int index, j_2 maker, int inflatedView) {
        this.viewId = viewId;
        this.group = group;
        this.index = index;
        this.maker = maker;
        this.inflatedView = inflatedView;
    }
}
