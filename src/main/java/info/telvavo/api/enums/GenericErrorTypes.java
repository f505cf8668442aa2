/*
 * Error codes with fixed numeric values and descriptions, exposed through the ErrorType interface;
 * a static table built when the class loads lets Companion.fromValue turn a numeric code back into
 * its constant.
 */
package info.telvavo.api.enums;

import info.telvavo.api.interfaces.ErrorType;

import java.util.HashMap;
import java.util.Map;

public enum GenericErrorTypes implements ErrorType {

    ERROR_DEVICE_NOT_FOUND(0, "Bluetooth Device not connected"),
    ERROR_DEVICE_NOT_CONNECTED(1, "Bluetooth Device not connected"),
    ERROR_DEVICE_ALREADY_CONNECTED(2, "Device already connected."),
    ERROR_DEVICE_NOT_IDLE(3, "Device not in idle mode"),
    ERROR_DEVICE_NOT_IN_ACQUISITION_MODE(4, "Device not is acquisition mode"),
    ERROR_LOST_COMMUNICATION(5, "The communication was lost"),
    ERROR_INVALID_MAC_ADDRESS(6, "MAC address not valid."),
    ERROR_DECODE_INVALID_DATA(7, "Invalid Data"),
    ERROR_COMMAND_REPLY_PENDING(8, "Command reply pending."),
    ERROR_BTH_MANAGER_NOT_AVAILABLE(9, "Unable to initialize BluetoothManager."),
    ERROR_BTH_ADAPTER_NOT_AVAILABLE(10, "Unable to obtain a BluetoothAdapter."),
    ERROR_INVALID_DEVICE_TYPE(11, "Invalid Device Type."),
    ERROR_INVALID_BLUETOOTH_DEVICE(12, "Bluetooth Device Invalid"),
    ERROR_NOT_SUPPORTED(13, "This method is not supported for this device."),
    ERROR_UNDEFINED(Integer.MAX_VALUE, "Undefined error.");

    public static final Companion Companion = new Companion();

    /**
     * Keyed by errorValue; the codes are all distinct, so each constant keeps its own entry, and
     * ERROR_UNDEFINED sits under Integer.MAX_VALUE.
     */
    private static final Map<Integer, GenericErrorTypes> map = new HashMap<>();

    static {
        for (GenericErrorTypes v : GenericErrorTypes.values()) {
            map.put(v.getValue(), v);
        }
    }

    private final int errorValue;
    private final String errorDescription;

    GenericErrorTypes(int errorValue, String d) {
        this.errorValue = errorValue;
        errorDescription = d;
    }

    /**
     * getDescription and getErrorDescription return the same field, as do getValue and
     * getErrorValue.
     */
    @Override
    public String getDescription() {
        return errorDescription;
    }

    public final String getErrorDescription() {
        return errorDescription;
    }

    public final int getErrorValue() {
        return errorValue;
    }

    @Override
    public int getValue() {
        return errorValue;
    }

    public static final class Companion {

        private Companion() {}

        /**
         * Returns null for a code no constant uses, e.g. fromValue(14), rather than
         * ERROR_UNDEFINED.
         */
        public final ErrorType fromValue(int value) {
            return map.get(value);
        }
    }
}
