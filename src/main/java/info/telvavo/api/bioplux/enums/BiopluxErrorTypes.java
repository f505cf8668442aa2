/*
 * Error types for bad acquisition arguments, each pairing the numeric value getValue returns with
 * the text that PLUXException takes as its message.
 */
package info.telvavo.api.bioplux.enums;

import info.telvavo.api.interfaces.ErrorType;

/**
 * Errors of the arguments given to an acquisition.
 */
public enum BiopluxErrorTypes implements ErrorType {
    ERROR_INVALID_PORT(100, "Invalid port."),
    ERROR_INVALID_RESOLUTION(101, "Invalid resolution.");

    private final int value;
    private final String description;

    BiopluxErrorTypes(int value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getValue() {
        return value;
    }
}
