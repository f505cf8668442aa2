/*
 * Callback for a transfer: progress calls with position details, then a final error code and data
 * keyed by string.
 */
package com.huawei.hiresearch.sensorprosdk.service.callback;

import java.util.Map;

public interface ITransferFileCallback {
    void onProgress(int percent, int type, int index, int groupSize, int currentTransferIndex);
    void onResponse(int errorCode, Map<String, byte[]> transferData);
}
