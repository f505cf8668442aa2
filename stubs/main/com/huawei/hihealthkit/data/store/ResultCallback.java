package com.huawei.hihealthkit.data.store;

/**
 * Stand-in for the HiHealth kit's result callback (stubs/main): code 0 is success.
 */
public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
