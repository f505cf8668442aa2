/*
 * Carries two ints, defaults, a time base and a validator as one setting, all final and set once
 * in the constructor; as a Setting it can be among the settings a Lifecycle makes.
 */
package task;

import defaults.Defaults;
import setting.Setting;
import timing.TimeBase;
import validate.Validator;

/**
 * The queue setting: its sizes, defaults, time base and validator.
 */
public final class QueueTask implements Setting {
    public final int first;
    public final int second;
    public final Defaults defaults;
    public final TimeBase timeBase;
    public final Validator validator;

    public QueueTask(int first, int second, Defaults defaults, TimeBase timeBase, Validator validator) {
        this.first = first;
        this.second = second;
        this.defaults = defaults;
        this.timeBase = timeBase;
        this.validator = validator;
    }
}
