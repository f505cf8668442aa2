/*
 * Cuts raw bytes received from a device into separate packets, keeping any cut-off tail until the
 * next call so that packets split across reads are rebuilt. splitReceivedData is the entry point:
 * it chooses plain command splitting or SD card splitting from the command that was sent. SD card
 * reads go through two stages. First the request reply is parsed, then 514-byte blocks are cut
 * out, CRC-checked and split into frames. The block and frame counters, the reply flag and the two
 * leftover buffers persist between calls. setBlockRequest or setSDCardSessionInfo must be called
 * before a read so that they start from known values.
 */
package info.telvavo.api.bioplux;

import collections.ByteRanges;

import android.annotation.SuppressLint;

import java.util.Arrays;

import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.CommandType;
import info.telvavo.api.interfaces.OnSDCardBlockDataParsed;
import info.telvavo.api.utils.CRCUtils;
import info.telvavo.api.utils.Logger;

public class DataSplitter {

    /**
     * Told about each valid block and about any CRC failure during SD card reading.
     */
    protected final OnSDCardBlockDataParsed callback;

    /**
     * Counts CRC-valid blocks. When it reaches requestedBlocks, both the counter and
     * receivedRequestReply are cleared.
     */
    protected int receivedBlocks;
    protected int requestedBlocks;

    /**
     * false while a command reply is still expected before SD card blocks. Once true, incoming
     * bytes are cut into fixed 514-byte blocks instead.
     */
    protected boolean receivedRequestReply;

    /**
     * Counts DATA_FRAMES packets across blocks. It is cleared when the frame limit is reached and
     * an end byte is seen, or when a new session starts.
     */
    private int receivedFrames;
    private int requestedFrames;

    /**
     * Simple name of the runtime class, so a subclass logs under its own name.
     */
    private final String TAG;

    private boolean hasSDCardReadingEndCode;

    /**
     * Length of the tail carried over from the last block. It widens the limit on how far
     * splitSDCardBlock may read into the next block.
     */
    private int bytesToParse;

    /**
     * Tail of an unfinished packet. splitData and splitSDCardBlock share it and put it in front of
     * their next input.
     */
    private byte[] incompleteByteArray;
    /**
     * Tail of an unfinished reply or block, put in front of the next input by
     * splitSDCardDataIntoBlocks.
     */
    private byte[] incompleteBlock;

    /**
     * Creates an object of {@code DataSplitter} class.
     *
     * @param callback Callback method for sending information of SD card reading process.
     */
    public DataSplitter(final OnSDCardBlockDataParsed callback) {
        this.callback = callback;
        this.TAG = this.getClass().getSimpleName();
    }

    /**
     * Grows the array only when index is past its end, to the larger of index + 1 and double the
     * length (for example, length 256 and index 256 give 512). New slots are null.
     */
    private static byte[][] ensureCapacity(final byte[][] array, final int index) {
        if (index < array.length) {
            return array;
        }
        return Arrays.copyOf(array, Math.max(index + 1, array.length * 2));
    }

    /**
     * Joins two packet arrays in order. A null first array returns the second unchanged.
     */
    private byte[][] addReceivedBlockData(final byte[][] alreadyReceivedData, final byte[][] data) {
        if (alreadyReceivedData == null) {
            return data;
        }
        final byte[][] bufferedData = new byte[alreadyReceivedData.length + data.length][];

        System.arraycopy(alreadyReceivedData, 0, bufferedData, 0, alreadyReceivedData.length);
        System.arraycopy(data, 0, bufferedData, alreadyReceivedData.length, data.length);

        return bufferedData;
    }

    /**
     * Puts the stored block tail in front of the new bytes and clears it so it is used only once.
     */
    private byte[] addToExistentBlockData(final byte[] data) {
        if (incompleteBlock != null) {
            final byte[] dataAndRest = new byte[incompleteBlock.length + data.length];

            if (incompleteBlock != null) {
                System.arraycopy(incompleteBlock, 0, dataAndRest, 0, incompleteBlock.length);
            }
            System.arraycopy(data, 0, dataAndRest, incompleteBlock.length, data.length);

            incompleteBlock = null;
            return dataAndRest;
        }
        return data;
    }

    /**
     * Same as addToExistentBlockData, but for the tail left by packet or frame splitting.
     */
    private byte[] addToExistentByteArray(final byte[] data) {
        if (incompleteByteArray != null) {
            final byte[] dataAndRest = new byte[incompleteByteArray.length + data.length];

            if (incompleteByteArray != null) {
                System.arraycopy(incompleteByteArray, 0, dataAndRest, 0, incompleteByteArray.length);
            }
            System.arraycopy(data, 0, dataAndRest, incompleteByteArray.length, data.length);

            incompleteByteArray = null;
            return dataAndRest;
        }
        return data;
    }

    /**
     * Works out the total length of the packet at currentPosition from its header. For a data
     * frame it is the length byte at +2 plus 3. For other packets, when byte +1 is not 0xFF, it is
     * that byte plus 2. When byte +1 is 0xFF, a 12-bit length is read from +2 and the low nibble
     * of +3, plus 4. When a needed byte is missing, a short value is used, so the caller treats
     * the packet as incomplete.
     */
    private int getDataLengthFromPayload(final CommandType commandType, final int currentPosition, final byte[] bytes, final boolean isSdCardBlock) {
        final int MAX_COMMAND_LENGTH = 4;

        int dataLength = 2;

        if (commandType != null && commandType == CommandType.DATA_FRAMES) {
            final int DATA_FRAME_OFFSET = 3;
            final int DATA_LENGTH_POSITION = 2;

            dataLength = currentPosition + DATA_LENGTH_POSITION < bytes.length ? bytes[currentPosition + DATA_LENGTH_POSITION] & 0xFF : 0;

            dataLength += DATA_FRAME_OFFSET;
        } else if (currentPosition + 1 < bytes.length && (bytes[currentPosition + 1] & 0xFF) != 0xFF) {
            final int DATA_FRAME_OFFSET = 2;
            final int DATA_LENGTH_POSITION = 1;

            dataLength = bytes[currentPosition + DATA_LENGTH_POSITION] & 0xFF;

            dataLength += DATA_FRAME_OFFSET;
        } else if (currentPosition + 1 < bytes.length && (bytes[currentPosition + 1] & 0xFF) == 0xFF) {
            byte BYTE_ONE_POS = 2;
            byte BYTE_TWO_POS = 3;

            // Example: bytes 0x34 and 0x12 at +2 and +3 give (0x2 << 8) | 0x34 = 564, so the total
            // is 568. Only 12 bits are kept, so the short cast never turns the value negative.
            dataLength = currentPosition + BYTE_TWO_POS < bytes.length ? (short) (((bytes[currentPosition + BYTE_TWO_POS] & 0xF) << 8 | (bytes[currentPosition + BYTE_ONE_POS] & 0xFF))) : 0;

            dataLength += MAX_COMMAND_LENGTH;
        }
        // Outside SD card blocks one extra byte is counted. For example, a reply whose length byte
        // is 5 spans 5 + 2 + 1 = 8 bytes.
        return isSdCardBlock ? dataLength : dataLength + 1;
    }

    /**
     * Copies the first bytesRead bytes, puts any stored tail in front of them, and then walks
     * packet by packet using the computed lengths.
     */
    private byte[][] splitData(final byte[] data, final int bytesRead) {
        byte[] dataAndBuffer = new byte[bytesRead];

        if (data != null) {
            System.arraycopy(data, 0, dataAndBuffer, 0, bytesRead);
        }
        dataAndBuffer = addToExistentByteArray(dataAndBuffer);

        final int MAX_COMMANDS = 1000;
        // Starts with 1000 slots and grows as needed. Slots after the last packet stay null, so
        // callers must skip nulls.
        byte[][] dataSplited = new byte[MAX_COMMANDS][];
        int dataLength, countDataArray = 0;

        for (int currentPosition = 0; currentPosition < dataAndBuffer.length; currentPosition = dataLength) {
            final CommandType commandType = CommandType.Companion.getTypeOfCommand(dataAndBuffer[currentPosition]);
            int commandLength = getDataLengthFromPayload(commandType, currentPosition, dataAndBuffer, false);
            dataLength = currentPosition + commandLength;

            // A packet that runs past the end is kept for the next call. Its computed end is past
            // the input, so the loop stops there.
            if (dataLength > dataAndBuffer.length) {
                incompleteByteArray = ByteRanges.copyOfRange(currentPosition, dataAndBuffer.length, dataAndBuffer);
            } else {
                dataSplited = ensureCapacity(dataSplited, countDataArray);
                dataSplited[countDataArray] = ByteRanges.copyOfRange(currentPosition, dataLength, dataAndBuffer);
                incompleteByteArray = null;
            }
            ++countDataArray;
        }
        return dataSplited;
    }

    @SuppressLint("DefaultLocale")
    private byte[][] splitSDCardBlock(final byte[] data, final int frames) {
        byte[][] readFrames = new byte[256][];

        byte[] dataAndBuffer = addToExistentByteArray(data);

        final int FRAMES_MAX_LENGTH = 506;
        // A frame may end at most 506 bytes past the carried-over tail length. Anything longer is
        // treated as continuing into the next block.
        final int maxLength = bytesToParse + FRAMES_MAX_LENGTH;

        int currentPosition = 0, dataLength;
        int frameCount = 0;

        for (currentPosition = 0; currentPosition < dataAndBuffer.length; currentPosition = dataLength) {
            // After all requested frames, a 0x00 or 0xFF byte marks the end of the packet
            if (receivedFrames == frames && (dataAndBuffer[currentPosition] == 0 || (dataAndBuffer[currentPosition] & 0xFF) == 0xFF)) {
                incompleteByteArray = null;
                receivedFrames = 0;
                return readFrames;
            }

            final CommandType commandType = CommandType.Companion.getTypeOfCommand(dataAndBuffer[currentPosition]);
            int commandLength = getDataLengthFromPayload(commandType, currentPosition, dataAndBuffer, true);
            dataLength = currentPosition + commandLength;
            if (dataLength > maxLength) {
                // The rest is kept as a tail, and its length becomes the next block's extra
                // allowance.
                incompleteByteArray = ByteRanges.copyOfRange(currentPosition, bytesToParse += 507, dataAndBuffer);
                bytesToParse = incompleteByteArray.length;
                return readFrames;
            }
            readFrames = ensureCapacity(readFrames, frameCount);
            readFrames[frameCount] = ByteRanges.copyOfRange(currentPosition, dataLength, dataAndBuffer);
            if (CommandType.Companion.getTypeOfCommand(readFrames[frameCount][0]) == CommandType.DATA_FRAMES) {
                ++receivedFrames;
            }
            // A whole frame was taken, so the tail from before is no longer pending.
            incompleteByteArray = null;
            ++frameCount;
        }
        return readFrames;
    }

    public final String getTAG() {
        return TAG;
    }

    /**
     * Drops both leftover buffers and expects a reply again. The block and frame counters are left
     * as they are.
     */
    public final void reset() {
        incompleteByteArray = null;
        receivedRequestReply = false;

        incompleteBlock = null;
    }

    /**
     * Sets info about block reading that was previously requested.
     *
     * @param blocks                Number of requested blocks by the Client.
     * @param receivedReadEndOfSdcb {@code true} if user requested for block reading to end; {@code false} otherwise.
     */
    public final void setBlockRequest(final int blocks, final boolean receivedReadEndOfSdcb) {
        // Clearing the reply flag makes the next bytes be parsed as a command reply before any
        // block is cut.
        requestedBlocks = blocks;
        hasSDCardReadingEndCode = receivedReadEndOfSdcb;

        receivedRequestReply = false;
        receivedBlocks = 0;
    }

    /**
     * Sets info about SD card session.
     *
     * @param frames Number of frames contained in the requested blocks.
     */
    public final void setSDCardSessionInfo(final int frames) {
        // Clears leftovers first so that tails from an earlier session are not joined to the new
        // data.
        this.reset();

        requestedFrames = frames;
        receivedFrames = 0;

        bytesToParse = 0;
    }

    /**
     * Split raw data into separate packets.
     *
     * @param commandSent   Possibly, the command sent to be request. It can be {@code null}, though.
     * @param bytes         Raw data received from the device.
     * @param numberOfBytes Number of bytes received.
     * @return Data split into separate packets.
     */
    public final byte[][] splitReceivedData(final Bioplux commandSent, final byte[] bytes, final int numberOfBytes) {
        // Only READ_BLOCKS and READ_HEADER_BLOCK use SD card splitting. Any other command,
        // including null, uses plain packet splitting.
        final boolean isSDCardHeaderBlock = (commandSent != null && commandSent == Bioplux.READ_HEADER_BLOCK);
        if ((commandSent != null && commandSent == Bioplux.READ_BLOCKS) || isSDCardHeaderBlock) {
            return splitSDCardData(isSDCardHeaderBlock, bytes, numberOfBytes);
        }
        return splitData(bytes, numberOfBytes);
    }

    /**
     * Cuts the input into replies and blocks. For data reads, each 514-byte block that passes the
     * CRC check is split into frames, and the frames are appended in order. Entries of other
     * sizes, such as replies, are left out. For header reads the cut entries are returned
     * unchanged.
     */
    public byte[][] splitSDCardData(boolean isSDCardHeaderBlock, byte[] bytes, int numberOfBytes) {
        byte[][] completeBlocks = splitSDCardDataIntoBlocks(bytes, numberOfBytes);
        byte[][] frames = new byte[0][];
        if (!isSDCardHeaderBlock) {
            for (byte[] completeBlock : completeBlocks) {
                if (completeBlock != null && completeBlock.length == 514) {
                    if (CRCUtils.INSTANCE.testSDCardBlockCRC(completeBlock)) {
                        frames = addReceivedBlockData(frames, splitSDCardBlock(completeBlock, requestedFrames));
                        callback.onBlockRead();
                        ++receivedBlocks;
                    } else {
                        Logger.e(TAG, "SD CARD block with CRC problem!");
                        callback.onSDCardReadingProblem();
                        // A single bad block makes the whole call return null, and frames gathered
                        // earlier in this call are dropped.
                        return null;
                    }
                }
            }
        } else {
            frames = completeBlocks;
        }
        // After the last requested block, the counters are reset so that the next request starts
        // by expecting its reply.
        if (receivedBlocks == requestedBlocks) {
            receivedBlocks = 0;
            receivedRequestReply = false;
        }
        return frames;
    }

    /**
     * Before the reply arrives, packets are parsed by their headers. After it arrives, the input
     * is cut into fixed 514-byte blocks. A partial packet or block at the end is kept for the next
     * call.
     */
    public final byte[][] splitSDCardDataIntoBlocks(final byte[] bytes, final int numberOfBytes) {
        // Sized for every requested block plus the reply, and grown if more arrive. Unfilled slots
        // stay null.
        byte[][] completeBlocks = new byte[Math.max(requestedBlocks + 1, 0)][];
        final int BLOCK_SIZE = 514;

        final byte[] dataAndBuffer = new byte[numberOfBytes];

        if (bytes != null) {
            System.arraycopy(bytes, 0, dataAndBuffer, 0, numberOfBytes);
        }
        final byte[] realDataAndBuffer = addToExistentBlockData(dataAndBuffer);

        for (int currentPosition = 0, dataLength, countDataArray = 0; currentPosition < realDataAndBuffer.length; currentPosition += dataLength) {
            if (!receivedRequestReply) {
                dataLength = getDataLengthFromPayload(null, currentPosition, realDataAndBuffer, false);
                // A reply cut short is kept whole for the next call.
                if (currentPosition + dataLength > realDataAndBuffer.length) {
                    incompleteBlock = ByteRanges.copyOfRange(currentPosition, realDataAndBuffer.length, realDataAndBuffer);
                    continue;
                }
                final CommandType commandType = CommandType.Companion.getTypeOfCommand(realDataAndBuffer[currentPosition]);

                if (commandType == CommandType.COMMAND_REPLY) {
                    completeBlocks = ensureCapacity(completeBlocks, countDataArray);
                    completeBlocks[countDataArray] = ByteRanges.copyOfRange(currentPosition, currentPosition + dataLength, realDataAndBuffer);
                    ++countDataArray;
                    // A 3-byte reply (length byte 0, so 0 + 2 + 1) switches to block mode. A
                    // longer reply is kept, but another reply is still expected.
                    receivedRequestReply = dataLength == 3;
                } else if (commandType == CommandType.COMMAND_ERROR) {
                    completeBlocks = ensureCapacity(completeBlocks, countDataArray);
                    completeBlocks[countDataArray] = ByteRanges.copyOfRange(currentPosition, currentPosition + dataLength, realDataAndBuffer);
                    ++countDataArray;
                    receivedRequestReply = true;
                }

                final int nextPackage = currentPosition + dataLength;
                // Keeps the bytes after this packet in case the input ends here. The next full
                // block or reply replaces this tail.
                incompleteBlock = ByteRanges.copyOfRange(nextPackage, realDataAndBuffer.length, realDataAndBuffer);
            } else {
                dataLength = BLOCK_SIZE;

                if (currentPosition + BLOCK_SIZE > realDataAndBuffer.length) {
                    incompleteBlock = ByteRanges.copyOfRange(currentPosition, realDataAndBuffer.length, realDataAndBuffer);
                } else {
                    completeBlocks = ensureCapacity(completeBlocks, countDataArray);
                    completeBlocks[countDataArray] = ByteRanges.copyOfRange(currentPosition, currentPosition + BLOCK_SIZE, realDataAndBuffer);
                    incompleteBlock = null;
                }
                // Counted even for a partial block, but that block ends the input, so the loop
                // stops.
                ++countDataArray;
            }
        }
        return completeBlocks;
    }

}
