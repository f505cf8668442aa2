package app.loader;

/** The state of a loader. */
public class LoaderState {
    public LoaderSource source;
    public String name;
}
