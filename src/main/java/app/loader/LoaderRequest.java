package app.loader;

/** A request and its result. */
public class LoaderRequest {
    public int index;
    public LoaderResult result;

    public LoaderResult result() {
        return result;
    }

    public int index() {
        return index;
    }
}
