package n5;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 text encoding of bytes.
 */
public final class e_2 {
    /** The standard Base64 alphabet with padding. */
    public static final e_2 e = new e_2();

    private e_2() {
    }

    /** Decodes Base64 text into bytes. */
    public byte[] a(String text) {
        return Base64.getDecoder().decode(text);
    }

    /** Encodes the first len bytes as Base64 text. */
    public String c(int len, byte[] bytes) {
        return Base64.getEncoder().encodeToString(Arrays.copyOf(bytes, len));
    }
}
