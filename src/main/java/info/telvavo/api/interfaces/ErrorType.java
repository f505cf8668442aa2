package info.telvavo.api.interfaces;

/**
 * An error with a numeric value and a readable description.
 */
public interface ErrorType {
    String getDescription();

    int getValue();
}
