package f5;

/**
 * A location settings response: its result (a) holds the states (r).
 */
public final class d_2 {
    public final Result a;

    public d_2(f_2 states) {
        this.a = new Result(states);
    }

    /**
     * The settings result.
     */
    public static final class Result {
        public final f_2 r;

        public Result(f_2 r) {
            this.r = r;
        }
    }
}
