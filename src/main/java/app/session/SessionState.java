package app.session;

/** A session's channel state and player. */
public class SessionState {
    public app.state.ChannelState channelState;
    public app.player.PlayerHolder player;
}
