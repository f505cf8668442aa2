/*
 * BLE connection for BioBrux devices. It adds handling for two device events and a state query,
 * and passes every other event to the base class. Each event is sent as an app broadcast tagged
 * with the device address, and the query is only sent after the checks on connection, pending
 * command and product pass.
 */
package info.telvavo.api.bioplux.ble;

import android.content.Context;
import android.content.Intent;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.BioBruxStateEvent;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.interfaces.BioBruxCommands;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.utils.BitwiseOperations;

public final class BLEBioBruxCommunication extends BLECommunication implements BioBruxCommands {

    public BLEBioBruxCommunication(final Context context, final OnBiopluxError errorCallback, final OnDataAvailable callback) {
        super(context, errorCallback, callback, false, false);
    }

    @Override
    public final void checkEventData(final Event event, final byte[] byteArray) {
        // A null event is passed straight to the base class, since the switch below cannot take
        // null.
        if (event == null) {
            super.checkEventData(null, byteArray);
            return;
        }
        switch (event) {
            case BIOBRUX_STATE_CHANGED:
                // The state is taken from the second byte of the event payload.
                sendEventBroadcast(event, BioBruxStateEvent.CREATOR.getState(byteArray[1]));
                break;
            case BIOBRUX_CALIBRATION:
                final Intent calibrationIntent = new Intent("info.telvavo.api.ACTION_EVENT_AVAILABLE");
                calibrationIntent.putExtra("info.telvavo.api.IDENTIFIER", getBluetoothDeviceAddress());
                calibrationIntent.putExtra("info.telvavo.api.EXTRA_EVENT", event);
                // Payload bytes 2 and 3 are combined into one value before they are broadcast.
                calibrationIntent.putExtra("info.telvavo.api.EXTRA_EVENT_DATA", BitwiseOperations.mergeBytes(byteArray[2], byteArray[3]));
                getContext().sendBroadcast(calibrationIntent);
                break;
            default:
                super.checkEventData(event, byteArray);
        }
    }

    @Override
    public final void getBioBruxState() throws PLUXException {
        // The checks run in order: connection, no reply still pending, a known product ID, and
        // then only the OPENBANPLUX2 product. The command is written only when all of them pass.
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        }
        if (getCommand() != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        }
        final PluxDevicesPID pidDevice = PluxDevicesPID.Companion.getByProductID(getDeviceProperties().productID);
        if (pidDevice == null) {
            throw new PLUXException(GenericErrorTypes.ERROR_UNDEFINED);
        }
        if (pidDevice != PluxDevicesPID.OPENBANPLUX2) {
            throw new PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED);
        }
        writeCommand(Bioplux.GET_BIOBRUX_STATE, null);
    }

}
