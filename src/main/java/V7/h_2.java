package V7;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks of parameters and values.
 */
public final class h_2 {

    private h_2() {
    }

    /**
     * Checks a parameter.
     */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Checks the value of an expression.
     */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
