/*
 * Is an IOException, so code catching IOException also catches it.
 */
package media;

import java.io.IOException;

/**
 * Malformed media data.
 */
public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
