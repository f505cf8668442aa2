/*
 * Assembles ints from little-endian byte groups, reads a big-endian sequence number, and formats
 * bytes as hex text. CRCUtils uses the two-byte merge to compare stored CRCs.
 */
package info.telvavo.api.utils;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class BitwiseOperations {
    public static final BitwiseOperations INSTANCE = new BitwiseOperations();

    /**
     * A null array yields "null", and each byte becomes two uppercase hex digits plus a space, so
     * {0x0A, 0xFF} gives "0A FF ".
     */
    public static final String bytesToHexadecimalString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            builder.append(String.format("%02X ", Arrays.copyOf(new Object[]{Byte.valueOf(bytes[i])}, 1)));
        }
        String hex = builder.toString();
        return hex;
    }

    public static final int mergeBytes(byte b, byte b2) {
        // b is the low byte and b2 the high byte; masking b stops sign extension, so b=0x34,
        // b2=0x12 gives 0x1234.
        return ((b2 << 8) & 65535) | (b & 255);
    }

    // Clears the top bit of the first byte, then reads both bytes as a big-endian short.
    public static final int mergeSeqBytes(byte b, byte b2) {
        byte[] pair = new byte[2];
        // With the top bit cleared the result is never negative, so b=0x81, b2=0x02 gives 0x0102,
        // or 258.
        pair[0] = (byte) (b & Byte.MAX_VALUE);
        pair[1] = b2;
        ByteBuffer buffer = ByteBuffer.wrap(pair);
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getShort();
    }

    private BitwiseOperations() {
    }

    public final int toSignedInt(byte[] bytes) throws PLUXException {
        // Only arrays of exactly four bytes are accepted, read as a little-endian signed int.
        if (bytes.length != 4) {
            throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
        }
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes);
        buffer.rewind();
        return buffer.getInt();
    }

    public static final int mergeBytes(byte b, byte b2, byte b3) {
        // The three bytes form a 24-bit unsigned value, lowest byte first, so 0x01, 0x02, 0x03
        // gives 0x030201.
        return (b & 255) | ((b2 << 8) & 65535) | ((b3 << 16) & 16777215);
    }

    public static final int mergeBytes(byte b, byte b2, byte b3, byte b4) {
        // b4 is not masked, so its sign sets the result's sign, and a top byte of 0xFF makes the
        // int negative.
        return (b & 255) | ((b2 << 8) & 65535) | ((b3 << 16) & 16777215) | (b4 << 24);
    }
}
