package app.sync;

/** A source of snapshots. */
public interface DataSource {
    Object snapshot();
}
