/*
 * Answers whether a write mode is in a set made by WriteModeSets.of; the constructor is
 * package-private.
 */
package m5;

import n5.WriteMode;

import java.util.Set;

/** A fixed set of write modes. */
public final class WriteModeSet {
    private final Set<WriteMode> modes;

    WriteModeSet(Set<WriteMode> modes) {
        this.modes = modes;
    }

    public boolean contains(WriteMode mode) {
        return modes.contains(mode);
    }
}
