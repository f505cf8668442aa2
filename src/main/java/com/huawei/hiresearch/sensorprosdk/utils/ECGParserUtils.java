package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProRealtimeAtrialCallback;

/**
 * 心电块解析与实时房颤心电合成。属于第二部分，此处尚未实现。
 */
public class ECGParserUtils {
    private ECGParserUtils() {
    }

    public static boolean initAlg(int type) {
        return true;
    }

    public static void clearSaveData() {
    }

    public static EcgData parse(byte[] data) {
        return null;
    }

    public static void compositeEcgData(boolean hasPpg, int hand, FeatureData featureData,
        SensorProRealtimeAtrialCallback callback) {
    }
}
