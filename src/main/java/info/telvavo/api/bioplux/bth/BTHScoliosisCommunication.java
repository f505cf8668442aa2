package info.telvavo.api.bioplux.bth;

import android.content.Context;

import androidx.annotation.NonNull;

import info.telvavo.api.CommandArguments;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.DataFrameEvent;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.interfaces.ScoliosisCommands;
import info.telvavo.api.utils.Logger;

/**
 * Scoliosis specific implementation for the Bluetooth communication between the application and a PLUX device.
 * Implements the data output and device configuration behaviour of a plux Scoliosis {@link BTHCommunication}.
 *
 * @see BTHCommunication
 * @see ScoliosisCommands
 */
@SuppressWarnings("unused")
public final class BTHScoliosisCommunication extends BTHCommunication implements ScoliosisCommands {

    /**
     * Constructor. Inherits the super class {@link BTHCommunication} constructor.
     *
     * @param iDataAvailable callback
     * @param activityContext the application context
     * @param onBiopluxError  callback
     */
    public BTHScoliosisCommunication(@NonNull Context activityContext, OnDataAvailable iDataAvailable, OnBiopluxError onBiopluxError) {
        super(activityContext, iDataAvailable, onBiopluxError);
    }

    @Override
    public void checkEventData(Event evt, @NonNull byte[] byteArray) {
        if (evt == Event.DATA_FRAMES) {
            try{
                // A frame that fails to decode is only logged. No broadcast is sent for it and the
                // caller never sees the error.
                DataFrameEvent dataFrameEvent = DataFrameEvent.CREATOR.decodeDataFrameEvent(getBluetoothDeviceAddress(), byteArray);
                sendEventBroadcast(evt, dataFrameEvent);
            } catch (PLUXException e){
                Logger.e(getTAG(), e.getMessage());
            }
        } else {
            // All other events keep the generic handling.
            super.checkEventData(evt, byteArray);
        }
    }

    @Override
    public void pauseDataFrameEvents() throws PLUXException {
        // Connection is checked before any pending reply, and nothing is written if either check
        // fails.
        if (!isConnected())
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        if (getCommand() != null)
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);

        // An empty arguments object is passed rather than null.
        CommandArguments args = new CommandArguments();
        writeCommand(Bioplux.PAUSE_FRAME_EVENTS, args);
    }

    @Override
    public void resumeDataFrameEvents() throws PLUXException {
        // The same preconditions as pauseDataFrameEvents apply, in the same order.
        if (!isConnected())
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        if (getCommand() != null)
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);

        CommandArguments args = new CommandArguments();
        writeCommand(Bioplux.RESUME_FRAME_EVENTS, args);
    }
}
