package ai.onnxruntime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * A one-entry map from an annotation type to its value.
     */
    public static Object y(Class type, Object value) {
        return Collections.singletonMap(type, value);
    }

    /**
     * An unmodifiable copy of a property map.
     */
    public static Object D(Object properties) {
        return Collections.unmodifiableMap(new HashMap((Map) properties));
    }
}
