package api;

/** Sends a host API call. */
public interface ApiCodec {
    void send(Object context, ApiArgs args, ApiReply reply);
}
