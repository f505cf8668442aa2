package app.messaging;

/** Encodes the messages of a channel. */
public interface MessageCodec {
}
