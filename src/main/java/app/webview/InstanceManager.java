package app.webview;

import java.util.IdentityHashMap;

/** The instances known to both sides. */
public class InstanceManager {
    public final IdentityHashMap<Object, Long> instances = new IdentityHashMap<>();

    public boolean containsInstance(Object instance) {
        return instances.containsKey(instance);
    }
}
