package task;

import setting.Setting;

/**
 * The scan setting.
 */
public final class ScanTask implements Setting {
}
