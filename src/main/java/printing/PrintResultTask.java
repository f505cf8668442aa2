package printing;

/** Tells the host that rastering ended, with the error or null. */
public class PrintResultTask implements Runnable {
    public final PrintHost host;
    public final String error;
    public final int kind;

    public PrintResultTask(PrintHost host, String error, int kind) {
        this.host = host;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        host.error = error;
        host.done = true;
    }
}
