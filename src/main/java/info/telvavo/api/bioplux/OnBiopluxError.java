package info.telvavo.api.bioplux;

import androidx.annotation.Keep;

import info.telvavo.api.bioplux.enums.CommandError;

/**
 * Interface for report occurred communication errors.
 */
@Keep
public interface OnBiopluxError {

    /**
     * Obtain the error message relative to a specific command that caused a communication error.
     *
     * @param command      Command name where communication error occurred.
     * @param errorMessage Error type description.
     * @param errorPayload Payload containing the error message.
     */
    void onBiopluxError(final CommandError command, final String errorMessage, final String errorPayload);

}
