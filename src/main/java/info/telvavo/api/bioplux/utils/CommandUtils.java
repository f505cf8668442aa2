/*
 * Decides whether a given command can be sent to a device, based on the product ID and firmware
 * version in its DeviceProperties. isCommandSupported resolves the PID, then routes each command
 * through an ordinal-to-case table to one of the private checks. Commands the table does not list,
 * and a null command, are treated as supported. An unresolvable product ID or an unset firmware
 * version raises PLUXException rather than returning false.
 */
package info.telvavo.api.bioplux.utils;

import kotlin.jvm.internal.Intrinsics;

import info.telvavo.api.DeviceProperties;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PluxDevicesPID;

public final class CommandUtils {
    private static final String TAG = "BiopluxFrameDecoder";
    /**
     * Lower bound on fwVersion for the sensor-listing command; anything below it is rejected with
     * an exception, not with a false result.
     */
    private static final int FIRMWARE_VERSION_3_7 = 775;
    public static final CommandUtils INSTANCE = new CommandUtils();

    private CommandUtils() {
    }

    private final boolean isGetBioBruxStateSupported(PluxDevicesPID devicesPid) {
        return devicesPid == PluxDevicesPID.OPENBANPLUX2;
    }

    private final boolean isGetSensorsSupported(PluxDevicesPID devicesPid, int firmwareVersion) throws PLUXException {
        if (firmwareVersion < FIRMWARE_VERSION_3_7) {
            throw new PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED);
        }

        // Once the firmware passes the threshold, only three device PIDs report support.
        return PluxDevicesPID.BIOSIGNALSPLUX4CH == devicesPid || PluxDevicesPID.BIOSIGNALSPLUX8CH == devicesPid || PluxDevicesPID.BIOSIGNALSPLUXPRO == devicesPid;
    }

    private final boolean isReadSDCardSupported(PluxDevicesPID devicesPid) {
        return (PluxDevicesPID.BIOSIGNALSPLUX4CH == devicesPid)
                || (PluxDevicesPID.BIOSIGNALSPLUX8CH == devicesPid)
                || (PluxDevicesPID.FNIRS == devicesPid)
                || (PluxDevicesPID.BIOSIGNALSPLUXPRO == devicesPid)
                || (PluxDevicesPID.OPENBANPLUX2 == devicesPid)
                || (PluxDevicesPID.SCOLIOSIS == devicesPid)
                || (PluxDevicesPID.HSAT == devicesPid)
                || (PluxDevicesPID.CARDIOBANBLE == devicesPid)
                || (PluxDevicesPID.MUSCLEBANBLE == devicesPid)
                || (PluxDevicesPID.RESPIBANBLE == devicesPid);
    }

    public final boolean isCommandSupported(Bioplux biopluxCommand, DeviceProperties deviceProperties)
            throws PLUXException {
        Intrinsics.checkParameterIsNotNull(deviceProperties, "deviceProperties");

        PluxDevicesPID devicesPID = PluxDevicesPID.Companion.getByProductID(deviceProperties.productID);
        if (devicesPID == null) {
            throw new PLUXException(GenericErrorTypes.ERROR_UNDEFINED);
        }

        // Null maps to -1 and unlisted commands hold 0 in the table, so both fall through the
        // switch to the final return true.
        switch (biopluxCommand == null ? -1 : WhenMappings.$EnumSwitchMapping$0[biopluxCommand.ordinal()]) {
            case 1:
                int firmwareVersion = deviceProperties.fwVersion;
                // A fwVersion of -1 is refused outright as undefined, before the threshold check
                // runs.
                if (firmwareVersion == -1) {
                    throw new PLUXException(GenericErrorTypes.ERROR_UNDEFINED);
                }
                return isGetSensorsSupported(devicesPID, firmwareVersion);
            case 2:
            // Both block-reading commands share the same device list.
            case 3:
                return isReadSDCardSupported(devicesPID);
            case 4:
                return isGetBioBruxStateSupported(devicesPID);
        }

        return true;
    }

    public static final class WhenMappings {
        /**
         * Indexed by Bioplux ordinal; entries not assigned below stay 0.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] iArr = new int[Bioplux.values().length];
            iArr[Bioplux.GET_SENSORS.ordinal()] = 1;
            iArr[Bioplux.READ_BLOCKS.ordinal()] = 2;
            iArr[Bioplux.READ_HEADER_BLOCK.ordinal()] = 3;
            iArr[Bioplux.GET_BIOBRUX_STATE.ordinal()] = 4;
            $EnumSwitchMapping$0 = iArr;
        }
    }
}
