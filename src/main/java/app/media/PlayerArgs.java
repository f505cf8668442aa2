package app.media;

/** One item of a playlist. */
public class PlayerArgs {
}
