package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds argument lists. */
public final class ArgLists {
    /**
     * Copies into an ArrayList, so unlike Arrays.asList the result can grow, for example by add
     * after listOf(1, 2).
     */
    public static List<Object> listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
