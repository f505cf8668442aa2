package messaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds the argument list of a message. */
public final class MessageArgs {
    public static List<Object> of(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
