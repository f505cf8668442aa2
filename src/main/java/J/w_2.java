package J;

import java.util.concurrent.Executor;

/** A camera provider and its executor. */
public class w_2 {
    public Executor d;
}
