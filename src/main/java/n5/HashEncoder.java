package n5;

/** Writes a digest as text: lower-case hex. */
public final class HashEncoder {
    public static final HashEncoder INSTANCE = new HashEncoder();

    /** The first length bytes of the digest as lower-case hex. */
    public String encode(int length, byte[] digest) {
        StringBuilder text = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            text.append(Character.forDigit((digest[i] >> 4) & 0xf, 16)).append(Character.forDigit(digest[i] & 0xf, 16));
        }
        return text.toString();
    }
}
