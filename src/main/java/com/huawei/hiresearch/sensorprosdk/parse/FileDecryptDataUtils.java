package com.huawei.hiresearch.sensorprosdk.parse;

import com.huawei.hiresearch.sensorprosdk.parse.callback.DecryptResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Turns file decryption answers into results.
 */
public final class FileDecryptDataUtils {

    private FileDecryptDataUtils() {
    }

    /**
     * The decrypted bytes, or an error naming the error code.
     */
    public static ObservableSource toDecryptResult(DecryptResponse response) {
        if (response.errorCode != 0) {
            return Observable.error(new IllegalStateException("decrypt failed: " + response.errorCode));
        }
        return Observable.just(response.decryptData);
    }
}
