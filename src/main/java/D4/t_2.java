package D4;

/** A track selection. */
public class t_2 {
}
