package com.huawei.hiresearch.sensorprosdk.parse.callback;

/**
 * The answer to a file decryption: its error code (0 for success) and the decrypted bytes.
 */
public final class DecryptResponse {
    public final int errorCode;
    public final byte[] decryptData;

    public DecryptResponse(int errorCode, byte[] decryptData) {
        this.errorCode = errorCode;
        this.decryptData = decryptData;
    }
}
