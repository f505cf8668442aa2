/*
 * Appends one value to a StringBuilder. A non-null transform's result is always used; otherwise
 * the value's own text is appended, and a Character goes in as a single char.
 */
package app.parse;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public abstract class AppendableUtils {
    public static void appendValue(StringBuilder sb, Object value, Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(value));
        } else if (value == null ? true : value instanceof CharSequence) {
            sb.append((CharSequence) value);
        } else if (value instanceof Character) {
            sb.append(((Character) value).charValue());
        } else {
            sb.append((CharSequence) value.toString());
        }
    }
}
