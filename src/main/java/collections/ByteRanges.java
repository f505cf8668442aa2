package collections;

/** Byte array slices, as Kotlin's {@code copyOfRange}: throws when the range passes the end. */
public final class ByteRanges {
    private ByteRanges() {
    }

    /** Returns the bytes of {@code src} from {@code from} (inclusive) to {@code to} (exclusive). */
    public static byte[] copyOfRange(int from, int to, byte[] src) {
        return kotlin.collections.ArraysKt.copyOfRange(src, from, to);
    }
}
