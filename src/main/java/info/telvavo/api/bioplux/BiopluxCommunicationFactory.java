/*
 * Builds the BiopluxCommunication object for a device by choosing a classic Bluetooth or BLE
 * implementation from the transport type and, in the companion overloads, from the device model as
 * well. The instance method and the five-argument companion overload both treat DUAL as classic
 * Bluetooth and reject any other transport, null included, with ERROR_INVALID_DEVICE_TYPE. The
 * BluetoothDevice overload derives model and transport from the device itself and then hands off
 * to the five-argument overload, as does the four-argument overload. isMuscleBAN and isBanBLE
 * supply the two flags that the generic BLECommunication constructor receives.
 */
package info.telvavo.api.bioplux;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.Keep;

import info.telvavo.api.DeviceCommunicationFactory;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.ble.BLEBioBruxCommunication;
import info.telvavo.api.bioplux.ble.BLECommunication;
import info.telvavo.api.bioplux.ble.BLEScoliosisCommunication;
import info.telvavo.api.bioplux.bth.BTHBioBruxCommunication;
import info.telvavo.api.bioplux.bth.BTHCommunication;
import info.telvavo.api.bioplux.bth.BTHScoliosisCommunication;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PLUXDevices;
import info.telvavo.api.enums.TypeOfCommunication;
import info.telvavo.api.interfaces.OnBytesReceived;
import info.telvavo.api.interfaces.OnDataAvailable;

@Keep
public final class BiopluxCommunicationFactory {

    public static final Companion Companion = new Companion(null);

    /**
     * Branches only on the transport, so it always yields the generic BTHCommunication or
     * BLECommunication, never the OpenBAN or scoliosis classes, and it is the only path shown that
     * passes onBytesReceived through.
     */
    public final BiopluxCommunication getCommunication(TypeOfCommunication typeOfCommunication, PLUXDevices deviceType, Context context, OnDataAvailable onDataAvailable, OnBiopluxError onBiopluxError, OnBytesReceived onBytesReceived) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (typeOfCommunication == TypeOfCommunication.BTH || typeOfCommunication == TypeOfCommunication.DUAL) {
            return new BTHCommunication(context, onDataAvailable, onBiopluxError, onBytesReceived);
        }
        if (typeOfCommunication == TypeOfCommunication.BLE) {
            return new BLECommunication(context, onDataAvailable, onBiopluxError, onBytesReceived, Companion.isMuscleBAN(deviceType), Companion.isBanBLE(deviceType));
        }
        throw new PLUXException(GenericErrorTypes.ERROR_INVALID_DEVICE_TYPE);
    }

    public static final class Companion {

        /**
         * The marker argument is ignored; this only forwards to the private constructor so the
         * single Companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

        public final BiopluxCommunication getCommunication(PLUXDevices pluxDevice, TypeOfCommunication typeOfCommunication, Context context, OnBiopluxError onBiopluxError) throws PLUXException {
            Intrinsics.checkParameterIsNotNull(pluxDevice, "device");
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Hands off to the five-argument overload with null in place of the onDataAvailable
            // callback.
            return getCommunication(pluxDevice, typeOfCommunication, context, null, onBiopluxError);
        }

        public final BiopluxCommunication getCommunication(BluetoothDevice bluetoothDevice, Context context, OnDataAvailable onDataAvailable, OnBiopluxError onBiopluxError) throws PLUXException {
            Intrinsics.checkParameterIsNotNull(bluetoothDevice, "bluetoothDevice");
            Intrinsics.checkParameterIsNotNull(context, "context");
            // The model comes from DeviceCommunicationFactory and the transport from the Android
            // device type code, mapped through TypeOfCommunication.getById.
            PLUXDevices deviceType = DeviceCommunicationFactory.getDeviceType(bluetoothDevice);
            TypeOfCommunication byId = TypeOfCommunication.Companion.getById(bluetoothDevice.getType());
            // BITalino models are refused before the transport is looked at, so they fail whatever
            // transport the device reports.
            if (deviceType == PLUXDevices.BITALINO || deviceType == PLUXDevices.BITALINO2) {
                throw new PLUXException(GenericErrorTypes.ERROR_INVALID_DEVICE_TYPE);
            }
            return getCommunication(deviceType, byId, context, onDataAvailable, onBiopluxError);
        }

        /**
         * OPENBANPLUX2 and SCOLIOSISPLUX get dedicated classes on both transports and every other
         * model falls through to the generic class; note that the BLE constructors take
         * onBiopluxError before onDataAvailable, the reverse of the classic ones.
         */
        public final BiopluxCommunication getCommunication(PLUXDevices pluxDevice, TypeOfCommunication typeOfCommunication, Context context, OnDataAvailable onDataAvailable, OnBiopluxError onBiopluxError) throws PLUXException {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (typeOfCommunication == TypeOfCommunication.BTH || typeOfCommunication == TypeOfCommunication.DUAL) {
                if (pluxDevice == PLUXDevices.OPENBANPLUX2) {
                    return new BTHBioBruxCommunication(context, onDataAvailable, onBiopluxError);
                }
                if (pluxDevice == PLUXDevices.SCOLIOSISPLUX) {
                    return new BTHScoliosisCommunication(context, onDataAvailable, onBiopluxError);
                }
                return new BTHCommunication(context, onDataAvailable, onBiopluxError);
            } else if (typeOfCommunication != TypeOfCommunication.BLE) {
                throw new PLUXException(GenericErrorTypes.ERROR_INVALID_DEVICE_TYPE);
            } else if (pluxDevice == PLUXDevices.OPENBANPLUX2) {
                return new BLEBioBruxCommunication(context, onBiopluxError, onDataAvailable);
            } else {
                if (pluxDevice == PLUXDevices.SCOLIOSISPLUX) {
                    return new BLEScoliosisCommunication(context, onBiopluxError, onDataAvailable);
                }
                // Example: MUSCLEBANBLE gives isMuscleBAN false and isBanBLE true, while MUSCLEBAN
                // gives true and false.
                return new BLECommunication(context, onBiopluxError, onDataAvailable, isMuscleBAN(pluxDevice), isBanBLE(pluxDevice));
            }
        }

        /**
         * Matches only MUSCLEBAN, not MUSCLEBANBLE; null yields false.
         */
        public final boolean isMuscleBAN(PLUXDevices pluxDevice) {
            return pluxDevice != null && pluxDevice == PLUXDevices.MUSCLEBAN;
        }

        /**
         * True just for the three BLE BAN models; null or any other model yields false.
         */
        public final boolean isBanBLE(PLUXDevices pluxDevice) {
            return pluxDevice != null && (pluxDevice == PLUXDevices.MUSCLEBANBLE || pluxDevice == PLUXDevices.CARDIOBANBLE || pluxDevice == PLUXDevices.RESPIBANBLE);
        }
    }
}
