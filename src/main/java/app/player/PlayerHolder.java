package app.player;

/** A player. */
public class PlayerHolder {
}
