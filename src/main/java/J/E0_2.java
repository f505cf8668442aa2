package J;

/** A surface request. */
public class E0_2 {
    public Quirks c = new Quirks();

    /** The camera quirks of a request. */
    public static class Quirks {
        public boolean yuv;

        public boolean a() {
            return yuv;
        }
    }
}
