package app.parser;

/** A source of results. */
public class ParserSource {
    public ParserHolder holder = new ParserHolder();
    public boolean dirty;

    public void refresh() {
        dirty = false;
    }
}
