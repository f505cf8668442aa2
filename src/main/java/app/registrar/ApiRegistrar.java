package app.registrar;

/** The instance manager, messenger and codec of an API. */
public class ApiRegistrar {
    public Object instanceManager;
    public Object messenger;
    public app.messaging.MessageCodec codec;

    public app.messaging.MessageCodec codec() {
        return codec;
    }
}
