package app.router;

import java.util.HashMap;

/** The arguments of a message. */
public class MessageArgsRef {
    public final HashMap<Object, Object> values = new HashMap<>();
}
