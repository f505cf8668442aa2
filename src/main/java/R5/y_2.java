/*
 * Makes instances without running any constructor by reflectively calling allocateInstance on
 * sun.misc.Unsafe's theUnsafe field.
 */
package R5;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Makes instances without running a constructor.
 */
public final class y_2 {
    public static final y_2 a = new y_2();

    /**
     * Fields keep their default values because no constructor runs, and reflection errors
     * propagate to the caller.
     */
    public Object a(Class type) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        return allocate.invoke(field.get(null), type);
    }
}
