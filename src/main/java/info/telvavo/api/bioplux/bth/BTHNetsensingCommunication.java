/*
 * Drives a Netsensing device whose data comes mainly from SD card session replay.
 * replaySDCardSession validates the link, sets up the replay bookkeeping and requests the first
 * group of blocks. decodeData then handles each reply: for READ_BLOCKS it strips and forwards each
 * valid block, and once the received count matches the requested count it calls
 * continueSessionReplay to fetch more. Replies to any other command go to dealWithReceivedData.
 */
package info.telvavo.api.bioplux.bth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.DataSplitter;
import info.telvavo.api.bioplux.NetsensingSplitter;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.objects.sdCard.Session;
import info.telvavo.api.bioplux.utils.CommandUtils;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.interfaces.OnSDCardDataAvailable;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Netsensing specific implementation for the Bluetooth communication between the application and a PLUX device.
 * Implements the data output and device configuration behaviour of a plux Netsensing {@link BTHCommunication}.
 *
 * @see BTHCommunication
 */
public final class BTHNetsensingCommunication extends BTHCommunication {

    /**
     * Number of sensor channels of a Netsensing device.
     */
    private final int N_SENSORS = 7;
    /**
     * Callback that receives the SD card block data.
     */
    private final OnSDCardDataAvailable sdCardCallback;

    /**
     * Constructor.
     * Sets a Netsensing specific {@link DataSplitter}.
     *
     * @param onSDCardDataAvailable callback
     * @param onBiopluxError        callback
     * @param activityContext       the application context
     * @see BTHCommunication#setDataSplitter(DataSplitter)
     */
    public BTHNetsensingCommunication(@NonNull Context activityContext, OnBiopluxError onBiopluxError, @NonNull OnSDCardDataAvailable onSDCardDataAvailable) {
        // No live data callback is passed; block data goes to sdCardCallback instead.
        super(activityContext, null, onBiopluxError);
        sdCardCallback = onSDCardDataAvailable;
        // Set after super so the splitter can be bound to this instance.
        setDataSplitter(new NetsensingSplitter(this));
    }

    @Override
    public void decodeData(@Nullable Bioplux cmd, byte[] rxData, int dataLength) {
        // Splitting happens before the command check, so the splitter sees every reply.
        byte[][] dataSamples = getDataSplitter().splitReceivedData(cmd, rxData, dataLength);
        if (cmd != null && cmd == Bioplux.READ_BLOCKS) {
            // Returning here also skips the replay continuation check at the end.
            if (getCrcProblemSDCard() || dataSamples == null)
                return;
            for (int i = 0; i < dataSamples.length; i++) {
                byte[] blockData;
                try {
                    blockData = dataSamples[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An out-of-range index is rethrown as NoSuchElementException.
                    throw new NoSuchElementException(e.getMessage());
                }
                // Null blocks and blocks of any other length are skipped silently; a 514-byte
                // block gives a 512-byte payload.
                if (blockData == null || blockData.length != 514) {
                    continue;
                }
                // drop the two trailing bytes of the block
                byte[] blockPayload = Arrays.copyOfRange(blockData, 0, blockData.length - 2);
                sdCardCallback.onSDCardBytesReceived(getBluetoothDeviceAddress(), blockPayload);
                // The same payload array goes to both the callback and the command reply.
                sendCommandReplyBytes(blockPayload);

            }
        } else {
            // Throws NullPointerException if the splitter returned null for non-block data.
            dealWithReceivedData(Objects.requireNonNull(dataSamples));
        }
        // For example, with 10 blocks requested, replay continues only after the 10th arrives.
        if (getReplayingSession() && getNReceivedBlocksFromRequest() == getNRequestedBlocks()) {
            continueSessionReplay();
        }
    }

    @Override
    public void replaySDCardSession(@NonNull Session s) throws PLUXException {
        // Checks run in order: connected, no reply pending, not acquiring, READ_BLOCKS supported.
        if (!isConnected())
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        if (getCommand() != null)
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        if (isInAcquisition())
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        if (!CommandUtils.INSTANCE.isCommandSupported(Bioplux.READ_BLOCKS, getDeviceProperties()))
            throw new PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED);

        setPreviousSeq(0);
        setReplayingSession(true);
        // Reading starts one block past the session's first block address, e.g. address 100 gives
        // 101.
        setSessionFirstBlockAddress(s.getFirstBlockAddress() + 1);
        setCurrentBlockAddress(getSessionFirstBlockAddress());
        // Throws NullPointerException if the session has no info or no block count.
        setSessionTotalBlocks(Objects.requireNonNull(Objects.requireNonNull(s.sessionInfo).getnDataBlocks()));
        if (getDataSplitter() != null)
            getDataSplitter().setSDCardSessionInfo(s.sessionInfo.getnFrames());
        // The channel count is fixed at 7 for replayed data.
        setNChannels(N_SENSORS);
        // A session with fewer blocks than the default request size, e.g. 3, requests only those
        // 3.
        int nBlocks = Math.min(getSessionTotalBlocks(), getDEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST());
        getSDCardBlockGroup(getSessionFirstBlockAddress(), nBlocks);
    }
}
