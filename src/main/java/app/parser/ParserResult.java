package app.parser;

/** A parsed result. */
public class ParserResult {
}
