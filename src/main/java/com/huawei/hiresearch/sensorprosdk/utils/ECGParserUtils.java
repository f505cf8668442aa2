/*
 * Decodes ECG blocks into EcgData and gathers realtime frames in a shared static buffer.
 * compositeEcgData either reports that buffer as too short or hands it on whole as one segment and
 * then empties it.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProRealtimeAtrialCallback;

/**
 * 心电块解析：957 字节的块为 [0A][09][u32 时间][u8 导联][475 个 s16 采样]（大端）。
 * 实时心电合成：把各帧的心电采样按序拼接，满 SEGMENT_SIZE 个采样时以首帧时间回调一段；不足时以错误码 9 回调。
 */
public class ECGParserUtils {
    /**
     * 一段心电的最少采样数
     */
    public static final int SEGMENT_SIZE = 475;

    /**
     * 采样不足一段
     */
    public static final int ERR_NOT_ENOUGH = 9;

    private static final java.util.List<Double> SAVED = new java.util.ArrayList<>();

    private static long savedTimeStamp;

    private ECGParserUtils() {
    }

    public static boolean initAlg(int type) {
        return true;
    }

    public static synchronized void clearSaveData() {
        SAVED.clear();
    }

    public static EcgData parse(byte[] data) {
        // The two header bytes are skipped. Fewer than 2 bytes makes wrap throw, and fewer than 7
        // makes the header reads throw BufferUnderflowException.
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data, 2, data.length - 2);
        EcgData ecgData = new EcgData();
        ecgData.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
        ecgData.setLead(buffer.get() & 0xFF);
        // A trailing odd byte is ignored; a 957-byte block leaves 950 bytes, giving 475 samples.
        int[] samples = new int[buffer.remaining() / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = buffer.getShort();
        }
        ecgData.setEcgData(samples);
        return ecgData;
    }

    public static void compositeEcgData(boolean hasPpg, int hand, FeatureData featureData,
        SensorProRealtimeAtrialCallback callback) {
        java.util.List<Double> segment;
        long timeStamp;
        // Appending and taking the segment happen under one lock on the class. The callback runs
        // after the lock is released, so it cannot hold up other frames.
        synchronized (ECGParserUtils.class) {
            if (SAVED.isEmpty()) {
                savedTimeStamp = featureData.getEcgInfo().getEcgTimeStamp();
            }
            for (int sample : featureData.getEcgInfo().getEcgData()) {
                SAVED.add((double) sample);
            }
            if (SAVED.size() < SEGMENT_SIZE) {
                segment = null;
                timeStamp = 0;
            } else {
                // The segment takes every buffered sample, so it can exceed SEGMENT_SIZE: frames
                // of 300 samples give error 9 first, then a 600-sample segment.
                segment = new java.util.ArrayList<>(SAVED);
                timeStamp = savedTimeStamp;
                SAVED.clear();
            }
        }
        if (segment == null) {
            callback.onError(ERR_NOT_ENOUGH);
            return;
        }
        com.huawei.hiresearch.sensorprosdk.datatype.ecg.ActiveAtrialEcgInfo info =
            new com.huawei.hiresearch.sensorprosdk.datatype.ecg.ActiveAtrialEcgInfo();
        info.setEcgTimeStamp(timeStamp);
        info.setEcgData(segment);
        callback.onDataChanged(info);
    }
}
