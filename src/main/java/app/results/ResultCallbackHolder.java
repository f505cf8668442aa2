package app.results;

/** Holds a delivered result. */
public class ResultCallbackHolder {
    public Object value;
}
