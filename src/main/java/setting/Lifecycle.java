package setting;

/**
 * Makes the settings of a component.
 */
public interface Lifecycle {
    Setting[] createSettings();
}
