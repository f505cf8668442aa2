package stream;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates deflated data from one reader into another.
 */
public final class InflateUtils {

    private InflateUtils() {
    }

    /**
     * Inflates the unread bytes of input into output, whose data and limit are replaced. Returns
     * false when the input is empty, truncated or not valid deflate data.
     */
    public static boolean inflate(ByteReader input, ByteReader output, Inflater inflater) {
        int left = input.bytesLeft();
        if (left <= 0) {
            return false;
        }
        byte[] out = output.data.length < left ? new byte[2 * left] : output.data;
        inflater.setInput(input.data, input.position, left);
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(out, size, out.length - size);
                if (inflater.finished()) {
                    output.reset(out, size);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (size == out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
