/*
 * Parses two big-endian passive reports, skipping the two-byte service and command header. A
 * heart-rate report becomes a list of timestamped rates, and an RRI report becomes one timestamp
 * plus an array of intervals; both are returned with the success code 100000.
 */
package com.huawei.hiresearch.sensorprosdk.service.heartrate;

import com.huawei.hiresearch.sensorprosdk.datatype.heart.HeartRateInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RealTimeRriData;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 心率服务被动数据解析（大端）：
 * 心率 [19][03] 后为若干条 5 字节记录 [u32 时间(秒)][u8 心率]；
 * RRI [19][05] 后为 [u32 首个间期时间(秒)] 与若干 [u16 RRI(毫秒)]。
 */
public class HeartRateUnpackage {
    private HeartRateUnpackage() {
    }

    /**
     * Reads five-byte records while at least five bytes remain, so a trailing partial record is
     * dropped; for example, 12 payload bytes give two records and ignore two.
     */
    public static ReturnObject<List<HeartRateInfo>> getHeartRateInfo(byte[] data) {
        List<HeartRateInfo> list = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
        while (buffer.remaining() >= 5) {
            HeartRateInfo info = new HeartRateInfo();
            info.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
            info.setHeartRate(buffer.get() & 0xFF);
            list.add(info);
        }
        return new ReturnObject<>(100000, list);
    }

    public static ReturnObject<RealTimeRriData> getRRiRealTimeData(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
        RealTimeRriData rriData = new RealTimeRriData();
        rriData.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
        // Throws BufferUnderflowException when fewer than four payload bytes follow the header; an
        // odd trailing byte after the intervals is ignored.
        int[] rris = new int[buffer.remaining() / 2];
        for (int i = 0; i < rris.length; i++) {
            rris[i] = buffer.getShort() & 0xFFFF;
        }
        rriData.setRriData(rris);
        return new ReturnObject<>(100000, rriData);
    }
}
