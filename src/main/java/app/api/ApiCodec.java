package app.api;

/** Sends a call of a host API and its reply. */
public interface ApiCodec {
    void dispatch(Object first, Object second, ApiReply reply);
}
