/*
 * Tracks instances without keeping them alive: a set entry disappears once its instance is
 * otherwise unreachable and collected.
 */
package app.webview;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Instances held weakly. */
public class InstanceWeakRefs {
    public final Set<Object> refs = Collections.newSetFromMap(new WeakHashMap<>());

    public boolean contains(Object instance) {
        return refs.contains(instance);
    }
}
