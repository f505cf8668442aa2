package selection;

/** The selector a selection's entries report back to. */
public class Selector {
}
