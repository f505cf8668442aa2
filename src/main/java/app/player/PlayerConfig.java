package app.player;

/** Configuration of a player. */
public class PlayerConfig {
}
