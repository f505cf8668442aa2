package app.api;

/** Takes the reply of a host API call. */
public interface ApiReply {
    void reply(Object value);
}
