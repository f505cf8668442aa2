package tasks;

import com.ralmetro.ble.libble.v2.impl.procedure.BaseProcedure;

/**
 * Runs a queued procedure's body (kind 9); a body that returns 0 has finished itself.
 */
public final class ProcedureTask implements Runnable {
    public final Object target;
    public final int kind;

    public ProcedureTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((BaseProcedure) target).runProcedure();
        }
    }
}
