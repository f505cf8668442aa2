package app.api;

/** The two values a host API call carries. */
public class ApiHandler {
    public Object first;
    public Object second;
}
