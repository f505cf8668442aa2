package api;

/** A host API and its context. */
public class ApiHandler {
    public Object context;
}
