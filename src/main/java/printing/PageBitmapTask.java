/*
 * When run, adds one page's buffer to the host's page list; width and height are kept but not read
 * here.
 */
package printing;

import java.nio.ByteBuffer;

/** Hands one rastered page to the host. */
public class PageBitmapTask implements Runnable {
    public final PrintHost host;
    public final ByteBuffer buffer;
    public final int width;
    public final int height;

    public PageBitmapTask(PrintHost host, ByteBuffer buffer, int width, int height) {
        this.host = host;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // host.pages is a plain ArrayList, so concurrent runs must be serialized by the caller.
        host.pages.add(buffer);
    }
}
