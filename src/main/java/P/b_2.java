package P;

/**
 * A camera control that sets the zoom ratio.
 */
public interface b_2 extends B_2 {
    void d(float zoomRatio);
}
