package app.sync;

/** A sync and its context. */
public class SyncTask {
    public app.syncstate.SyncContext syncContext;
}
