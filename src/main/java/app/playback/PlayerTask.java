package app.playback;

/** A player task and its session. */
public class PlayerTask {
    public app.session.SessionState session;
}
