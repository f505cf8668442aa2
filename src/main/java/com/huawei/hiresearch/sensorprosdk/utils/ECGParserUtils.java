package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProRealtimeAtrialCallback;

/**
 * 心电块解析：957 字节的块为 [0A][09][u32 时间][u8 导联][475 个 s16 采样]（大端）。
 * 实时房颤心电合成需房颤算法，尚未实现。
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
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data, 2, data.length - 2);
        EcgData ecgData = new EcgData();
        ecgData.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
        ecgData.setLead(buffer.get() & 0xFF);
        int[] samples = new int[buffer.remaining() / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = buffer.getShort();
        }
        ecgData.setEcgData(samples);
        return ecgData;
    }

    public static void compositeEcgData(boolean hasPpg, int hand, FeatureData featureData,
        SensorProRealtimeAtrialCallback callback) {
    }
}
