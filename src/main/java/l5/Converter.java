package l5;

/**
 * Converts a stored value (for example, encrypts or decrypts a string).
 */
public interface Converter {
    Object convert(Object value);
}
