package S0;

/** A timeline position. */
public class O_2 {
}
