package info.telvavo.api.bioplux;

/**
 * The checksums of the device protocol: CRC-8 (polynomial 0x07, initial value 0) closes every
 * packet, and CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF) closes every 512-byte
 * SD card block.
 */
public final class BiopluxCRC {
    private BiopluxCRC() {
    }

    public static byte getCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }

    public static short getCRC16SDCard(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return (short) crc;
    }
}
