package media;

/** A media format. */
public class Format {
}
