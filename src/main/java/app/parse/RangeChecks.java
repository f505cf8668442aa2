/*
 * Throws IndexOutOfBoundsException when toIndex exceeds size. A toIndex equal to size passes, and
 * negative values are not checked.
 */
package app.parse;

import text.LogMessageBuilder;

public abstract class RangeChecks {
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException(LogMessageBuilder.buildMessage("toIndex (", ") is greater than size (", ").", toIndex, size));
        }
    }
}
