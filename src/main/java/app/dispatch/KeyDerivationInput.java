package app.dispatch;

/** The input of a key derivation. */
public class KeyDerivationInput {
    public Object input;

    public Object get() {
        return input;
    }
}
