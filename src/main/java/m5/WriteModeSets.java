/*
 * of puts the given modes into an EnumSet, dropping duplicates, and wraps it.
 */
package m5;

import n5.WriteMode;

import java.util.Arrays;
import java.util.EnumSet;

/** Makes write mode sets. */
public final class WriteModeSets {
    private WriteModeSets() {
    }

    public static WriteModeSet of(WriteMode... modes) {
        // Starting from noneOf lets zero modes give an empty set.
        EnumSet<WriteMode> set = EnumSet.noneOf(WriteMode.class);
        set.addAll(Arrays.asList(modes));
        return new WriteModeSet(set);
    }
}
