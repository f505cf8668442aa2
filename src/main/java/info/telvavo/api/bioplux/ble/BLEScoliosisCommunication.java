/*
 * BLE connection for scoliosis devices. Data frame events are decoded into DataFrameEvent objects
 * and broadcast, and every other event goes to the base class. Received bytes are split by the
 * connection's DataSplitter based on the pending command, and each packet is handled in order.
 * Pausing and resuming frame events each send one command, but only while the connection is up and
 * no other reply is pending.
 */
package info.telvavo.api.bioplux.ble;

import android.content.Context;

import info.telvavo.api.CommandArguments;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.DataSplitter;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.DataFrameEvent;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.interfaces.ScoliosisCommands;
import info.telvavo.api.utils.Logger;

import java.util.NoSuchElementException;

public final class BLEScoliosisCommunication extends BLECommunication implements ScoliosisCommands {

    public BLEScoliosisCommunication(final Context context, final OnBiopluxError errorCallback, final OnDataAvailable callback) {
        super(context, errorCallback, callback, false, false);
    }

    @Override
    public final void checkEventData(Event event, final byte[] byteArray) {
        if (event == Event.DATA_FRAMES) {
            try {
                final DataFrameEvent dataFrameEvent = DataFrameEvent.CREATOR.decodeDataFrameEvent(getBluetoothDeviceAddress(), byteArray);
                sendEventBroadcast(event, dataFrameEvent);
            } catch (final PLUXException ex) {
                Logger.e(getTAG(), ex.getMessage());
            }
        } else {
            super.checkEventData(event, byteArray);
        }
    }

    @Override
    public final void checkReceivedData(final byte[] bytes) {
        final DataSplitter dataSplitter = getDataSplitter();
        // With no splitter, or when the splitter returns null after a CRC failure, the bytes are
        // dropped.
        final byte[][] frames = dataSplitter == null ? null : dataSplitter.splitReceivedData(getCommand(), bytes, bytes.length);
        if (frames != null) {
            int i = 0;
            while (true) {
                if (i >= frames.length) {
                    break;
                }
                final byte[] frame;
                try {
                    frame = frames[i];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    throw new NoSuchElementException(ex.getMessage());
                }
                i++;
                // The splitter's arrays may have null slots after the last packet, so these slots
                // are skipped.
                if (frame != null) {
                    dealWithReceivedData(frame);
                }
            }
        }
    }

    @Override
    public final void pauseDataFrameEvents() throws PLUXException {
        // Same order of checks as resumeDataFrameEvents. The command is sent with empty arguments.
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        }
        if (getCommand() != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        }
        final CommandArguments arguments = new CommandArguments();
        writeCommand(Bioplux.PAUSE_FRAME_EVENTS, arguments);
    }

    @Override
    public final void resumeDataFrameEvents() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        }
        if (getCommand() != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        }
        final CommandArguments arguments = new CommandArguments();
        writeCommand(Bioplux.RESUME_FRAME_EVENTS, arguments);
    }

}
