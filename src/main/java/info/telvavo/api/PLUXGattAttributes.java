package info.telvavo.api;

/**
 * GATT attributes of the PLUX BLE devices: the data service, the characteristic the device
 * notifies on (CH_OUT), the one commands are written to (CH_IN), and the standard client
 * characteristic configuration descriptor.
 */
public final class PLUXGattAttributes {
    public static final String DATA_SERVICE = "c566488a-0882-4e1b-a6d0-0b717e652234";
    public static final String CH_OUT = "4051eb11-bf0a-4c74-8730-a48f4193fcea";
    public static final String CH_IN = "4fed11ba-7c1e-4c1a-8a4a-8d0a2f0c6e71";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private PLUXGattAttributes() {
    }
}
