/*
 * Product identifiers for PLUX devices as major/minor byte pairs, combined into a 16-bit PID by
 * getPID and split back by getByProductID; lookups that match no pair fall back to
 * BIOSIGNALSPLUX8CH instead of returning null.
 */
package info.telvavo.api.enums;

public enum PluxDevicesPID {
    BIOPLUX1(0x01, 0x01),
    BIOSIGNALSPLUX8CH(0x02, 0x01),
    BIOSIGNALSPLUX4CH(0x02, 0x02),
    BIOSIGNALSPLUXPRO(0x02, 0x05),
    MOTIONPLUX(0x02, 0x0A),
    OPENBANPLUX(0x02, 0x14),
    OPENBANPLUX2(0x02, 0x15),
    FNIRS(0x02, 0x1E),
    STIMPLUX(0x03, 0x01),
    USB_DATA_CABLE(0x04, 0x01),
    GESTUREWATCH(0x05, 0x01),
    MUSCLEBAN(0x05, 0x02),
    BITALINO1(0x06, 0x01),
    BITALINO2(0x06, 0x02),
    SCOLIOSIS(0x07, 0x01),
    MUSCLEBAN2(0x08, 0x01),
    CARDIOBAN(0x08, 0x02),
    RESPIBAN(0x08, 0x03),
    HSAT(0x07, 0x02),
    ACT(0x07, 0x03),
    RESPIBANBLE(0x08, 0x06),
    CARDIOBANBLE(0x08, 0x04),
    MUSCLEBANBLE(0x08, 0x05);

    public static final Companion Companion = new Companion();

    // props
    private final int majorPID;
    private final int minorPID;

    PluxDevicesPID(int major, int minor) {
        this.majorPID = major;
        this.minorPID = minor;
    }

    public final int getMajorPID() {
        return majorPID;
    }

    public final int getMinorPID() {
        return minorPID;
    }

    public final int getPID() {
        // & binds tighter than |, so the major byte fills bits 8–15 and the minor byte bits 0–7,
        // e.g. BITALINO2 (0x06, 0x02) gives 0x0602.
        return (majorPID << 8) & 0xFFFF |
                minorPID & 0xFF;
    }

    public static final class Companion {

        private Companion(){}

        public final PluxDevicesPID getByPID(int major, int minor) {
            // Each major/minor pair belongs to only one constant, so the first match is the only
            // one.
            for (PluxDevicesPID t : PluxDevicesPID.values()) {
                if (t.getMajorPID() == major && t.getMinorPID() == minor) return t;
            }
            return PluxDevicesPID.BIOSIGNALSPLUX8CH;
        }

        public final PluxDevicesPID getByProductID(int productID) {
            // Inverse of getPID: 0x0602 splits into major 6 and minor 2, giving BITALINO2; bits
            // above the low 16 are ignored.
            int major = (productID >> 8) & 0xFF;
            int minor = productID & 0xFF;

            try {
                return getByPID(major, minor);
            } catch (Exception e) {
                e.printStackTrace();
                return PluxDevicesPID.BIOSIGNALSPLUX8CH;
            }
        }
    }

    /**
     * Static shortcuts delegating to Companion, so callers need not go through the Companion
     * field.
     */
    public static final PluxDevicesPID getByPID(int first, int second) {
        return Companion.getByPID(first, second);
    }

    public static final PluxDevicesPID getByProductID(int productID) {
        return Companion.getByProductID(productID);
    }
}
