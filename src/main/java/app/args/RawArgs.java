package app.args;

/** Arguments as they arrived. */
public class RawArgs {
    public Object value;
}
