package K5;

/**
 * Encodes a value into an encoding context.
 */
public interface d_2 {
    void encode(Object value, Object context);
}
