package info.telvavo.api.enums;

/**
 * The Bluetooth transport of a device, with ids as BluetoothDevice.getType() gives them.
 */
public enum TypeOfCommunication {
    BTH(1),
    BLE(2),
    DUAL(3);

    public static final Companion Companion = new Companion();

    private final int id;

    TypeOfCommunication(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns null for an id that is no transport, such as DEVICE_TYPE_UNKNOWN (0).
         */
        public final TypeOfCommunication getById(int id) {
            for (TypeOfCommunication t : values()) {
                if (t.id == id) return t;
            }
            return null;
        }
    }
}
