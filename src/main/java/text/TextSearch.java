package text;

/** Substring test, as Kotlin's {@code CharSequence.contains(other)} (case-sensitive). */
public final class TextSearch {
    private TextSearch() {
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return kotlin.text.StringsKt.contains(text, other, false);
    }
}
