package info.telvavo.api;

import info.telvavo.api.interfaces.ErrorType;

/**
 * Error raised by the device API. The message is the error type's description, and the type
 * itself is kept for callers that switch on it.
 */
public class PLUXException extends RuntimeException {
    private final ErrorType errorType;

    public PLUXException(ErrorType errorType) {
        super(errorType == null ? null : errorType.getDescription());
        this.errorType = errorType;
    }

    public final ErrorType getErrorType() {
        return errorType;
    }
}
