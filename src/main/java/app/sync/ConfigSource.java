package app.sync;

/** Configuration of a sync. */
public class ConfigSource {
}
