package com.huawei.hihealthkit.data.store;

/**
 * Stand-in for the HiHealth kit's real-time listener (stubs/main): onResult answers the start,
 * onChange carries each reading as a JSON text.
 */
public interface HiRealTimeListener {
    void onResult(int state);

    void onChange(int resultCode, String value);
}
