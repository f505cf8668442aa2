/*
 * Adds BioBrux behaviour to the base Bluetooth communication: turning two device event kinds into
 * broadcasts and requesting the device state. checkEventData handles calibration and state-change
 * events itself and hands every other event to the superclass. The calibration path builds its own
 * Intent, while the state path decodes one byte into a BioBruxStateEvent and, during an SD card
 * replay, also tags frames with the state name. getBioBruxState runs the same guard checks used
 * elsewhere before writing its command.
 */
package info.telvavo.api.bioplux.bth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.BioBruxStateEvent;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.utils.CommandUtils;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.interfaces.BioBruxCommands;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.utils.BitwiseOperations;

/**
 * BioBrux specific implementation for the Bluetooth communication between the application and a PLUX device.
 * Implements the data output and device configuration behaviour of a plux BioBrux {@link BTHCommunication}.
 *
 * @see BTHCommunication
 * @see BioBruxCommands
 */
public final class BTHBioBruxCommunication extends BTHCommunication implements BioBruxCommands {

    /**
     * Constructor. Inherits the super class {@link BTHCommunication} constructor.
     *
     * @param activityContext the application context
     * @param onBiopluxError  callback
     * @param iDataAvailable callback
     */
    public BTHBioBruxCommunication(@NonNull Context activityContext, OnDataAvailable iDataAvailable, OnBiopluxError onBiopluxError) {
        super(activityContext, iDataAvailable, onBiopluxError);
    }

    @Override
    public void checkEventData(Event evt, @NonNull byte[] byteArray) {
        if (evt == Event.BIOBRUX_CALIBRATION) {
            Intent intent = new Intent("info.telvavo.api.ACTION_EVENT_AVAILABLE");
            intent.putExtra("info.telvavo.api.IDENTIFIER", getBluetoothDeviceAddress());
            intent.putExtra("info.telvavo.api.EXTRA_EVENT", evt);
            // Reads bytes 2 and 3, so a calibration payload shorter than four bytes throws
            // ArrayIndexOutOfBoundsException here.
            int mergedEventInfo = BitwiseOperations.mergeBytes(byteArray[2], byteArray[3]);
            intent.putExtra("info.telvavo.api.EXTRA_EVENT_DATA", mergedEventInfo);
            getContext().sendBroadcast(intent);
        } else if (evt == Event.BIOBRUX_STATE_CHANGED) {
            // The state comes only from byte 2 of the payload.
            BioBruxStateEvent state = BioBruxStateEvent.CREATOR.getState(byteArray[2]);
            // Frame comments are set only while a session is being replayed, and only for the
            // ACQUIRING and BIOCAL states.
            if (getReplayingSession() && (state == BioBruxStateEvent.ACQUIRING || state == BioBruxStateEvent.BIOCAL))
                setFrameComments(state.name());
            // The broadcast goes out for every decoded state, not only the two that get frame
            // comments.
            sendEventBroadcast(evt, state);
        } else
            super.checkEventData(evt, byteArray);
    }

    @Override
    public void getBioBruxState() throws PLUXException {
        // Guards run in this order: connection, then no reply pending, then command support, so a
        // second command is never written while one awaits its reply.
        if (!isConnected())
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        if (getCommand() != null)
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        if (!CommandUtils.INSTANCE.isCommandSupported(Bioplux.GET_BIOBRUX_STATE, getDeviceProperties()))
            throw new PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED);

        // The command takes no arguments, so null is passed.
        writeCommand(Bioplux.GET_BIOBRUX_STATE, null);
    }
}
