package com.ralmetro.ble.libble.v2.impl.procedure;

import task.TaskError;

/**
 * A procedure that sets up a predefined characteristic; it ends when the setup reports.
 */
public class SetupProcedure extends BaseProcedure {
    @Override
    public int runProcedure() {
        return timeoutMs;
    }

    public final void complete() {
        finishSuccessfully();
    }

    public final void fail(int code, TaskError error) {
        finish(-1, error);
    }
}
