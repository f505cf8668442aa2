package app.syncstate;

/** The state and clock of a sync. */
public class SyncContext {
    public app.state.ChannelState channelState;
    public app.clock.Clock clock;
}
