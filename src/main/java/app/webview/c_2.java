package app.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the instances Dart created, by identifier.
 */
public final class c_2 {
    public final Map<Long, Object> instances = new HashMap<>();

    /**
     * Adds an instance created on the Dart side.
     */
    public void a(long identifier, Object instance) {
        instances.put(identifier, instance);
    }
}
