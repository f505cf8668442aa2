/*
 * Character helpers: a radix range check, a case-insensitive comparison of two chars, and a
 * whitespace test that also accepts Unicode space characters.
 */
package app.parse;

import a8.h_2;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2;

public abstract class RadixChecks {
    public static void checkRadix(int radix) {
        // Accepts 2 through 36 inclusive, and anything else throws IllegalArgumentException.
        if (2 <= radix && radix < 37) {
            return;
        }
        throw new IllegalArgumentException(a_2.k(radix, "radix ", " was not in valid range ").append(new h_2(2, 36, 1)).toString());
    }

    public static final boolean charsEqualIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char firstUpper = Character.toUpperCase(first);
        second = Character.toUpperCase(second);
        // Uppercasing first makes dotless ı and i both become I, so they match. The lowercase pass
        // gives a second chance to pairs whose uppercase forms still differ.
        return firstUpper == second || Character.toLowerCase(firstUpper) == Character.toLowerCase(second);
    }

    public static final boolean isWhitespaceChar(char ch) {
        boolean result;
        // No-break space U+00A0 fails isWhitespace but passes isSpaceChar, so it counts.
        if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
