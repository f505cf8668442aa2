package G3;

/** A player state. */
public class n0_2 {
    public Object h;
}
