package app.playback;

/** A player's source of snapshots. */
public interface PlayerDataSource {
    Object snapshot();
}
