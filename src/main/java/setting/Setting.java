package setting;

/**
 * One setting made by a Lifecycle.
 */
public interface Setting {
}
