/*
 * Where media is picked from, with raw codes CAMERA 0 and GALLERY 1.
 */
package app.picker;

public enum PickSource {

    CAMERA(0),
    GALLERY(1);

    public static final PickSourceCompanion Companion = new PickSourceCompanion();
    private final int raw;

    PickSource(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }
}
