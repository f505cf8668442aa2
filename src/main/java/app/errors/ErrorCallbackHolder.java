package app.errors;

/** Holds a delivered error. */
public class ErrorCallbackHolder {
    public Object error;
}
