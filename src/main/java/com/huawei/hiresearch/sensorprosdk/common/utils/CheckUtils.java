/*
 * Finds the supported-device entry whose filter name is a prefix of a given device name. It scans
 * the manager's cached table in order and takes the first hit.
 */
package com.huawei.hiresearch.sensorprosdk.common.utils;

import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.SensorProCommonManager;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;

/**
 * 设备名称检查
 */
public class CheckUtils {
    private CheckUtils() {
    }

    /**
     * 按设备名称前缀查设备类型表，无匹配为 null
     */
    public static SupportVersion getSupport(Context context, String deviceName) {
        // A null name matches nothing.
        if (deviceName == null) {
            return null;
        }
        for (SupportVersion version : SensorProCommonManager.getInstance().getSupportVersions(context)) {
            for (String name : version.getFilterNames()) {
                // This is a prefix match with the first hit winning. With filter names AB then
                // ABC, a device named ABC-1 matches the AB entry.
                if (deviceName.startsWith(name)) {
                    return version;
                }
            }
        }
        return null;
    }
}
