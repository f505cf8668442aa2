package p1;

/** A listener of media-source events. */
public interface G_2 {
    void y(int windowIndex, B_2 periodId, i4.v_2 load);
}
