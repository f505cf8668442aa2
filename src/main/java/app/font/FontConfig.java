package app.font;

import java.util.concurrent.Executor;

/** A font loader and its executor. */
public class FontConfig {
    public final Object lock = new Object();
    public Executor executor;

    public void load(App app) {
        executor.execute(app);
    }
}
