package app.builder;

import java.util.Map;

/** Copies entries into message arguments. */
public class InputBuilder {
    public void applyEntry(app.router.MessageArgsRef args, Map.Entry entry) {
        args.values.put(entry.getKey(), entry.getValue());
    }
}
