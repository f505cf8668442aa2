package A4;

/** An error code, sub-code and kind. */
public class e_2 {
    public final int b;
    public final int c;
    public final int d;

    public e_2(int code, int subCode, int kind) {
        this.b = code;
        this.c = subCode;
        this.d = kind;
    }
}
