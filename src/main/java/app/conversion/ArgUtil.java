package app.conversion;

/** Converts raw arguments. */
public class ArgUtil {
    /**
     * Returns the raw value unchanged; no conversion takes place here.
     */
    public static Object convert(app.args.RawArgs args) {
        return args.value;
    }
}
