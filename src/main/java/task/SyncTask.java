package task;

import setting.Setting;

/**
 * The sync setting.
 */
public final class SyncTask implements Setting {
}
