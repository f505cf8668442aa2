/*
 * Only kind 5 does anything: it treats owner as a PluxMethodHandler and stops that handler's scan.
 */
package task;

import app.bridge.callback.PluxMethodHandler;

/** Ends a biosignal scan when its period is over (kind 5). */
public final class ScanTimeoutTask implements Runnable {
    public final Object owner;
    public final int kind;

    public ScanTimeoutTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            PluxMethodHandler handler = (PluxMethodHandler) owner;
            // Stopping only while scanning with a scanner present, then clearing the flag, makes a
            // late or repeated run do nothing.
            if (handler.scanning && handler.scanner != null) {
                handler.scanner.stopScan();
                handler.scanning = false;
            }
        }
    }
}
