/*
 * Splits a passive atrial report into AtrialDataInfo records and always returns code 100000 with
 * the list, which is empty when there are no whole records.
 */
package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 房颤被动上报解析：[23][05] 后为若干条 6 字节记录 [u32 时间(秒)][u8 结果类型][u8 平均心率]（大端）。
 */
public class AtrialUnpackage {
    /**
     * 每条记录字节数
     */
    public static final int RECORD_SIZE = 6;

    private AtrialUnpackage() {
    }

    public static ReturnObject<List<AtrialDataInfo>> getAtrialDataInfo(byte[] data) {
        List<AtrialDataInfo> list = new ArrayList<>();
        // The first two bytes (service and command) are skipped. Input shorter than two bytes
        // makes wrap throw IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
        // Trailing bytes short of a record are ignored. For example, 2 + 13 bytes give two records
        // and drop one byte.
        while (buffer.remaining() >= RECORD_SIZE) {
            AtrialDataInfo info = new AtrialDataInfo();
            info.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
            info.setType(buffer.get() & 0xFF);
            info.setHeartRate(buffer.get() & 0xFF);
            list.add(info);
        }
        return new ReturnObject<>(100000, list);
    }
}
