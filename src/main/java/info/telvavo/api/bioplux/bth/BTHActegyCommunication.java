package info.telvavo.api.bioplux.bth;

import android.content.Context;

import androidx.annotation.NonNull;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.ActegyCap;
import info.telvavo.api.bioplux.enums.ActegyGain;
import info.telvavo.api.bioplux.enums.ActegyRes;
import info.telvavo.api.bioplux.objects.DeviceSourceInfo;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.interfaces.ActegyCommands;
import info.telvavo.api.interfaces.OnDataAvailable;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Actegy specific implementation for the Bluetooth communication between the application and a PLUX device.
 * Implements the data output and device configuration behaviour of a plux Actegy {@link BTHCommunication}.
 *
 * @see BTHCommunication
 * @see ActegyCommands
 */

public final class BTHActegyCommunication extends BTHCommunication implements ActegyCommands {

    /**
     * Actegy Port for the rigth side sensor.
     */
    private final int PORT_R = 1; // right
    /**
     * Actegy Port for the left side sensor.
     */
    private final int PORT_L = 2; // left
    /**
     * Protocol parameter code to update current parameters.
     */
    private final int PARAM_ADD_CURRENT = 3;
    /**
     * Protocol parameter code to update filter parameters.
     */
    private final int PARAM_ADD_FILTER = 4;
    /**
     * Protocol parameter code to update amp gain parameter.
     */
    private final int PARAM_ADD_AMP_GAIN = 5;

    /**
     * Constructor. Inherits implementation from the superclass {@link BTHCommunication}.
     *
     * @param onBiopluxError  callback
     * @param iDataAvailable callback
     * @param activityContext the application context
     */
    public BTHActegyCommunication(@NonNull Context activityContext, OnDataAvailable iDataAvailable, OnBiopluxError onBiopluxError) {
        super(activityContext, iDataAvailable, onBiopluxError);
    }

    @Override
    public void changeCurrent(boolean right, int lowCurrent, int highCurrent) throws PLUXException {
        int port = right ? PORT_R : PORT_L;
        byte[] currentBuffer1 = ByteBuffer.allocate(4).putInt(lowCurrent).array();
        byte[] currentBuffer2 = ByteBuffer.allocate(4).putInt(highCurrent).array();
        // ByteBuffer writes big-endian, so index 3 is the lowest byte and index 2 the next. Each
        // current is sent as its low 16 bits, low byte first. For example, lowCurrent 300 (0x012C)
        // becomes 0x2C, 0x01. Bits above 16 are dropped without error.
        byte[] values = new byte[]{currentBuffer1[3], currentBuffer1[2], currentBuffer2[3], currentBuffer2[2]};
        setParameter(port, PARAM_ADD_CURRENT, values);
    }

    @Override
    public void changeFilter(boolean right, ActegyRes res, ActegyCap cap) throws PLUXException {
        int port = right ? PORT_R : PORT_L;
        // A null resistor or capacitor value returns silently: nothing is sent and no exception is
        // thrown.
        if (res == null || cap == null)
            return;
        // The enum ordinal is the value on the wire, so reordering ActegyRes or ActegyCap
        // constants changes what the device receives.
        byte bytes[] = new byte[]{(byte) res.ordinal(), (byte) cap.ordinal()};
        setParameter(port, PARAM_ADD_FILTER, bytes);
    }

    @Override
    public void changeGain(boolean right, ActegyGain gain) throws PLUXException {
        int port = right ? PORT_R : PORT_L;
        // A null gain returns silently without sending anything.
        if (gain == null)
            return;
        // The gain ordinal is sent as a single byte, so the order of the ActegyGain constants is
        // part of the protocol.
        byte bytes[] = new byte[]{(byte) gain.ordinal()};
        setParameter(port, PARAM_ADD_AMP_GAIN, bytes);
    }


    @Override
    public int checkSources(@NonNull List<? extends Source> sources) {
        int nChannels = super.checkSources(sources);
        // One extra source entry is appended after the superclass has built the list from the
        // given sources.
        DeviceSourceInfo sourceInfo = new DeviceSourceInfo(5, 8, 1);
        getDeviceSourceInfo().add(sourceInfo);
        // The count is raised by one so that it matches the extra entry added above.
        return nChannels + 1;
    }

    @Override
    public boolean isResolutionSupported(int resolution) {
        // 32-bit resolution is accepted in addition to every resolution the superclass accepts.
        return super.isResolutionSupported(resolution) || resolution == 32;
    }


}
