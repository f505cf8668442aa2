package session;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import info.telvavo.api.DeviceCommunicationFactory;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.BiopluxCommunication;
import info.telvavo.api.bioplux.BiopluxCommunicationFactory;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.enums.States;
import info.telvavo.api.enums.TypeOfCommunication;
import info.telvavo.api.interfaces.OnDataAvailable;

/** One biosignal device of the channel: its address, communication and state. */
public final class DeviceSession {
    public boolean active;
    public boolean connected;
    public States state;
    public BiopluxCommunication communication;
    public String address;
    /** The Bluetooth type Dart got from the scan (classic, BLE or dual). */
    public int deviceType;
    public Context context;
    public OnDataAvailable dataListener;
    public OnBiopluxError errorListener;
    public BluetoothDevice device;

    /**
     * Builds the communication for the device at address, over the transport of deviceType. The
     * session counts as connected to its communication from then on, so a DISCONNECTED broadcast
     * tears it down.
     */
    public void setUpCommunication() throws PLUXException {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        communication = BiopluxCommunicationFactory.Companion.getCommunication(
                DeviceCommunicationFactory.getDeviceType(device), TypeOfCommunication.Companion.getById(deviceType),
                context, dataListener, errorListener);
        connected = true;
    }
}
