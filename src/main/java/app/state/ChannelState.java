/*
 * Keeps a channel's items and resolved state; both resolve methods return their first-argument
 * value unchanged, and both refresh methods overwrite the one shared snapshot field.
 */
package app.state;

/** The items of a channel, the first and current one, and the resolved state. */
public class ChannelState {
    public Object items;
    public Object first;
    public Object current;
    public Object resolved;
    public Object config;
    public Object snapshot;

    public static Object resolveSync(app.clock.Clock clock, app.items.ListUtil items, app.api.SyncArgs first,
            app.sync.ConfigSource config) {
        return first;
    }

    /**
     * Shares the snapshot field with refreshPlayback, so whichever ran last decides the stored
     * snapshot.
     */
    public void refreshSync(Object snapshot) {
        this.snapshot = snapshot;
    }

    public static Object resolvePlayback(app.player.PlayerHolder player, app.items.ListUtil items,
            app.media.PlayerArgs first, app.player.PlayerConfig config) {
        return first;
    }

    public void refreshPlayback(Object snapshot) {
        this.snapshot = snapshot;
    }
}
