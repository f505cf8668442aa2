package app.api;

/** One item of a sync. */
public class SyncArgs {
}
