/*
 * Runnable whose run only shuts the executor down: tasks already submitted still run, and new ones
 * are refused. The provider is kept but not called here.
 */
package app.font;

import java.util.concurrent.ThreadPoolExecutor;

/** Loads fonts and reports to the provider. */
public class App implements Runnable {
    public final app.emoji.FontProvider provider;
    public final ThreadPoolExecutor executor;

    public App(app.emoji.FontProvider provider, ThreadPoolExecutor executor) {
        this.provider = provider;
        this.executor = executor;
    }

    @Override
    public void run() {
        executor.shutdown();
    }
}
