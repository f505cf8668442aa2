package selection;

/** Selection parameters. */
public class SelectionParameters {
}
