package ai.onnxruntime;

import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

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

    /** Appends two values as two-character hex. */
    public static void B(int first, int second, StringBuilder builder) {
        builder.append(HEXUtils.intToHex(first));
        builder.append(HEXUtils.intToHex(second));
    }

    /** Appends a value as two-character hex and returns the text. */
    public static String l(int value, StringBuilder builder) {
        builder.append(HEXUtils.intToHex(value));
        return builder.toString();
    }

    /** Appends three values as two-character hex and returns the text. */
    public static String m(int first, StringBuilder builder, int second, int third) {
        builder.append(HEXUtils.intToHex(first));
        builder.append(HEXUtils.intToHex(second));
        builder.append(HEXUtils.intToHex(third));
        return builder.toString();
    }
}
