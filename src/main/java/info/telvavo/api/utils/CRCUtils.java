/*
 * Checks reply frames against their checksums. Most replies end in a CRC8 over the bytes before
 * it. A 514-byte READ_HEADER_BLOCK reply is instead checked as an SD card block ending in a CRC16.
 */
package info.telvavo.api.utils;

import collections.ByteRanges;

import info.telvavo.api.bioplux.BiopluxCRC;
import info.telvavo.api.bioplux.enums.Bioplux;

public final class CRCUtils {
    private static final String TAG = "CRCUtils";
    public static final CRCUtils INSTANCE = new CRCUtils();

    private CRCUtils() {
    }

    public final boolean testCRC8(byte[] commandReply) {
        // The last byte is compared with the CRC8 of all preceding bytes, and an empty reply
        // throws an index error.
        byte b = commandReply[commandReply.length - 1];
        return b == BiopluxCRC.getCrc8(ByteRanges.copyOfRange(0, commandReply.length - 1, commandReply));
    }

    public final boolean testCommandReplyCRC(Bioplux bioplux, byte[] commandReply, int i) {
        // For the header-block case, the checked block starts two bytes before offset i and runs
        // to the end of the reply.
        return (bioplux == null || bioplux != Bioplux.READ_HEADER_BLOCK || commandReply.length != 514) ? testCRC8(commandReply) : testSDCardBlockCRC(ByteRanges.copyOfRange(i - 2, commandReply.length, commandReply));
    }

    // The trailing CRC16 is accepted in either byte order.
    public final boolean testSDCardBlockCRC(byte[] block) {
        boolean empty = block.length == 0;
        if (empty) {
            // An empty block passes without any CRC check.
            return true;
        }
        byte b = block[block.length - 1];
        byte b2 = block[block.length - 2];
        short mergeBytes = (short) BitwiseOperations.mergeBytes(b2, b);
        short crc16SDCard = BiopluxCRC.getCRC16SDCard(ByteRanges.copyOfRange(0, block.length - 2, block));
        // With trailing bytes 0x12, 0x34, a CRC16 of 0x3412 or of 0x1234 is accepted.
        return crc16SDCard == mergeBytes || crc16SDCard == ((short) BitwiseOperations.mergeBytes(b, b2));
    }
}
