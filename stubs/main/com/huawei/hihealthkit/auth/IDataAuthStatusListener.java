package com.huawei.hihealthkit.auth;

/**
 * Stand-in for the HiHealth kit's authorisation status listener (stubs/main): one status per
 * asked data type, 1 granted and 0 not.
 */
public interface IDataAuthStatusListener {
    void onResult(int resultCode, String message, int[] readStatus, int[] writeStatus);
}
