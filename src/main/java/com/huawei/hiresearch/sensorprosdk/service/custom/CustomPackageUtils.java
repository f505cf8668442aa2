package com.huawei.hiresearch.sensorprosdk.service.custom;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;

/**
 * 采集被动数据帧解析。帧格式属于第二部分，此处尚未实现：返回 null。
 */
public class CustomPackageUtils {
    private CustomPackageUtils() {
    }

    public static FeatureData unPackageData(byte[] data) {
        return null;
    }

    public static FeatureData unPackageAllData(byte[] data) {
        return null;
    }
}
