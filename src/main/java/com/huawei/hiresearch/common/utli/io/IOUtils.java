package com.huawei.hiresearch.common.utli.io;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IOUtils
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Default buffer size in bytes, used when the caller supplies no buffer.
     */
    private static final int BUFF_SIZE = 4096;
    private static final String TAG = "IOUtils";
    /**
     * Closes the target and ignores any IOException.
     * This method is a no-op if target is null.
     */
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Copies from the input stream to the output stream.
     *
     * @return count of bytes copied.
     */
    public static long copy(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        // Allocates a new 4096-byte buffer on each call. To reuse one, pass it to the
        // three-argument overload.
        return copy(input, output, new byte[BUFF_SIZE]);
    }

    /**
     * Converts the given byte array to an InputStream.
     *
     * @param input The byte array for which to create an InputStream.
     * @return An InputStream on top of the given array.
     */
    public static InputStream toInputStream(byte[] input) {
        return new ByteArrayInputStream(input);
    }

    /**
     * Copies from the input stream to the output stream using the provided buffer.
     *
     * @return count of bytes copied.
     */
    public static long copy(@NonNull InputStream input, @NonNull OutputStream output, byte[] buf) throws IOException {
        // A long lets copies over 2 GiB be counted without overflow.
        long count = 0;
        int numRead = 0;
        // read returns -1 only at end of stream. Partial reads are written as they come.
        while ((numRead = input.read(buf)) != -1) {
            output.write(buf, 0, numRead);
            count += numRead;
        }
        return count;
    }

}
