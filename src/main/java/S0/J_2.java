package S0;

/** A player. */
public interface J_2 {
}
