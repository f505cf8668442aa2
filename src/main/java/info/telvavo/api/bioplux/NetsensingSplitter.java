/*
 * SD card splitter variant that returns whole 514-byte blocks instead of splitting them into
 * frames. Replies are also passed through. The CRC of each block is checked for both header and
 * data reads, and only data blocks count toward the requested total.
 */
package info.telvavo.api.bioplux;

import info.telvavo.api.interfaces.OnSDCardBlockDataParsed;
import info.telvavo.api.utils.CRCUtils;

public final class NetsensingSplitter extends DataSplitter {

    public NetsensingSplitter(final OnSDCardBlockDataParsed callback) {
        super(callback);
    }

    @Override
    public byte[][] splitSDCardData(boolean isSDCardHeaderBlock, byte[] bytes, int numberOfBytes) {
        final byte[][] completeBlocks = splitSDCardDataIntoBlocks(bytes, numberOfBytes);
        for (final byte[] completeBlock : completeBlocks) {
            if (completeBlock != null && completeBlock.length == 514) {
                if (CRCUtils.INSTANCE.testSDCardBlockCRC(completeBlock)) {
                    if (!isSDCardHeaderBlock) {
                        callback.onBlockRead();
                        ++receivedBlocks;
                    }
                } else {
                    callback.onSDCardReadingProblem();
                    // One failed CRC discards everything cut in this call.
                    return null;
                }
            }
        }
        if (receivedBlocks == requestedBlocks) {
            receivedBlocks = 0;
            receivedRequestReply = false;
        }
        return completeBlocks;
    }

}
