package B3;

/** A pending format with its selection reason and session id. */
public class h_2 {
    public final Object G_3;
    public final int r;
    public final String G;

    public h_2(S0.o_2 format, int reason, String sessionId) {
        this.G_3 = format;
        this.r = reason;
        this.G = sessionId;
    }
}
