package app.parser;

/** A request and its result. */
public class ParserRequest {
    public int index;
    public ParserResult result;

    public ParserResult result() {
        return result;
    }

    public int index() {
        return index;
    }
}
