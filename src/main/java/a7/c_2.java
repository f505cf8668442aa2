package a7;

import V2.a_2;

/**
 * Handles a message of a channel and replies through reply.
 */
public interface c_2 {
    void c(Object message, a_2 reply);
}
