package app.parser;

/** A parser task and its owner. */
public class ParserTask {
    public Owner owner;

    /** Holds the state. */
    public static class Owner {
        public Object state;
    }
}
