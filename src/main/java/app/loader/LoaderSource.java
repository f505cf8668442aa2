package app.loader;

/** A source of results. */
public class LoaderSource {
    public LoaderHolder holder = new LoaderHolder();
    public boolean dirty;

    public void refresh() {
        dirty = false;
    }
}
