package fallback;

import setting.Setting;

/**
 * The setting used when no other applies.
 */
public final class DefaultTask implements Setting {
}
