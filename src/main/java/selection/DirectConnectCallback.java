package selection;

/** Links the entries of a selection to their selector and its parameters. */
public class DirectConnectCallback {
    public final Selector selector;

    public final SelectionParameters parameters;

    public DirectConnectCallback(Selector selector, SelectionParameters parameters) {
        this.selector = selector;
        this.parameters = parameters;
    }
}
