package P;

/**
 * A camera's info as the camera adapter holds it: its id source and its implementation object.
 */
public final class c_2 {
    public final Id i;
    public final Object G;

    public c_2(Id i, Object G) {
        this.i = i;
        this.G = G;
    }

    /**
     * Gives the camera id.
     */
    public interface Id {
        String c();
    }
}
