package app.parse;

import extractor.DefaultExtractorInput;

/**
 * Tells HEIF files by the brands of their leading 'ftyp' box.
 */
public final class BoxSniffer {

    private BoxSniffer() {
    }

    /**
     * True when the file starts with an 'ftyp' box whose major or compatible brands name HEIF
     * ('mif1', 'msf1'), or HEIC ('heic', 'heix') when acceptHeic is set.
     */
    public static boolean sniff(DefaultExtractorInput input, boolean acceptHeic) {
        input.resetPeekPosition();
        byte[] header = new byte[8];
        if (!input.peek(header, 0, 8) || readInt(header, 4) != 0x66747970) {
            return false;
        }
        long size = readInt(header, 0) & 0xFFFFFFFFL;
        if (size < 16 || size > 4096) {
            return false;
        }
        byte[] body = new byte[(int) size - 8];
        if (!input.peek(body, 0, body.length)) {
            return false;
        }
        input.resetPeekPosition();
        for (int i = 0; i + 4 <= body.length; i += 4) {
            if (i == 4) {
                continue; // minor version
            }
            int brand = readInt(body, i);
            if (brand == 0x6d696631 || brand == 0x6d736631
                    || acceptHeic && (brand == 0x68656963 || brand == 0x68656978)) {
                return true;
            }
        }
        return false;
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }
}
