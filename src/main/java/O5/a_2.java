package O5;

/**
 * Supplies an instance on demand.
 */
public interface a_2 {
    Object get();
}
