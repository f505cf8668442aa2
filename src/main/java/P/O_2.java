package P;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import h0.i_2;
import q5.b_2;

/**
 * The cameras in use, by id, and those being released.
 */
public final class O_2 {
    public final Object a = new Object();
    public final Map b = new HashMap();
    public final Collection c = new ArrayList();
    public b_2 d;
    public i_2 e;
}
