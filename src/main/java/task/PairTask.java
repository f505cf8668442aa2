package task;

import setting.Setting;

/**
 * The pairing setting, with its mode.
 */
public final class PairTask implements Setting {
    public final int mode;

    public PairTask(int mode) {
        this.mode = mode;
    }
}
