/*
 * Pairs a picker with a mode; ScanCompletedListener resizes only for mode 0.
 */
package app.picker;

public final class ScanCallbackHolder {

    public final int mode;
    public final PickerDelegate picker;

    public ScanCallbackHolder(PickerDelegate picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }
}
