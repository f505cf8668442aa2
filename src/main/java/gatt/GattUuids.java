package gatt;

import java.util.UUID;

/**
 * Standard GATT UUIDs.
 */
public final class GattUuids {
    /** The client characteristic configuration descriptor. */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private GattUuids() {
    }
}
