package i1;

/** A codec's name and what it supports. */
public class l_2 {
    public String b;

    public boolean c(android.content.Context context, S0.o_2 format, boolean secure) {
        return b != null && b.equals(format.n);
    }

    public boolean d(S0.o_2 format) {
        return b != null && b.equals(format.n);
    }
}
