package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

/**
 * Stand-in for ML Kit's BarcodeScanner interface (stubs/main): detects barcodes in an image as a
 * task, and is closed when done.
 */
public interface BarcodeScanner extends AutoCloseable {

    i5.j_2 process(InputImage image);

    @Override
    void close();
}
