package app.loader;

/** A loader task and its owner. */
public class LoaderTask {
    public Owner owner;

    /** Holds the state. */
    public static class Owner {
        public Object state;
    }
}
