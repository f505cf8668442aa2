package app.parser;

import java.util.HashMap;

/** Holds the parsed results by index. */
public class ParserHolder {
    public final Registry registry = new Registry();

    /** Results by index. */
    public static class Registry {
        public final HashMap<Integer, ParserResult> entries = new HashMap<>();
    }
}
