package app.loader;

import java.util.HashMap;

/** Holds the loaded results by index. */
public class LoaderHolder {
    public final Registry registry = new Registry();

    /** Results by index. */
    public static class Registry {
        public final HashMap<Integer, LoaderResult> entries = new HashMap<>();
    }
}
