package task;

import setting.Setting;

/**
 * The connection setting.
 */
public final class ConnectionTask implements Setting {
}
