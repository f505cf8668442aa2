/*
 * Publishes BloodPressureCallback.INSTANCE as the implicitly static constant defaults.
 */
package app.picker;

public interface PickerConstants {

    BloodPressureCallback defaults = BloodPressureCallback.INSTANCE;
}
