/*
 * Maps a list item by item into a new presized list, turning any exception from the function into
 * an IllegalStateException.
 */
package collect;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * List transforms.
 */
public final class Flows {

    private Flows() {
    }

    /**
     * Each item mapped by function, in order.
     */
    public static List transform(List items, Function function) {
        List<Object> out = new ArrayList<>(items.size());
        // The first failing item aborts the whole transform, so no partial list is returned.
        try {
            for (Object item : items) {
                out.add(function.apply(item));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
