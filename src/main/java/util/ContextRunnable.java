/*
 * Bundles a broadcast receiver, a kind number and a context into a Runnable, all fixed at
 * construction.
 */
package util;

import android.content.BroadcastReceiver;
import android.content.Context;

/** Runs a receiver's check with a context. */
public class ContextRunnable implements Runnable {
    public final BroadcastReceiver receiver;
    public final int kind;
    public final Context context;

    public ContextRunnable(BroadcastReceiver receiver, int kind, Context context) {
        this.receiver = receiver;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
