package callback;

/**
 * The callback of a call that needs no result.
 */
public final class TempCallback {
    public static final TempCallback INSTANCE = new TempCallback();

    private TempCallback() {
    }
}
