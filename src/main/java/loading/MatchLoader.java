package loading;

/** Loads matches from its source. */
public class MatchLoader {
    public Object source;
}
