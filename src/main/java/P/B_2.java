package P;

/**
 * A camera control.
 */
public interface B_2 {
}
