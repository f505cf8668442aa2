package app.parser;

/** The state of a parser. */
public class ParserState {
    public ParserSource source;
    public String name;
}
