package J;

/** An input configuration. */
public class k {
    public boolean d;
}
