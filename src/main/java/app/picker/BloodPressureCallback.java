package app.picker;

/**
 * The picker's shared default, one instance for the process.
 */
public final class BloodPressureCallback {
    public static final BloodPressureCallback INSTANCE = new BloodPressureCallback();

    private BloodPressureCallback() {
    }
}
