package V;

import P.r_2;
import P.s_2;
import P.t_2;

/**
 * Image info carrying a capture result (a).
 */
public final class b_2 {
    public final Result a;

    public b_2(Result a) {
        this.a = a;
    }

    /**
     * The 3A states of a capture: focus (g), exposure (e) and white balance (d).
     */
    public interface Result {
        s_2 g();

        r_2 e();

        t_2 d();
    }
}
