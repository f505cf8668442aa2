/*
 * Builds readable constructor signatures and holds one shared v5_2 instance.
 */
package U5;

import java.lang.reflect.Constructor;

import app.parse.v5_2;

/**
 * Reflection helpers.
 */
public final class c_2 {
    public static final v5_2 a = new v5_2();

    private c_2() {
    }

    /**
     * "Class#Name(ParamType, ...)" for a constructor.
     */
    public static String b(Constructor constructor) {
        // Example: String(byte[], int) gives "java.lang.String#String(byte[], int)". A nested
        // class shows as Outer$Inner#Inner, and a constructor with no parameters gives
        // "Name#Name()".
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('#')
                .append(constructor.getDeclaringClass().getSimpleName()).append('(');
        Class<?>[] params = constructor.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(params[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}
