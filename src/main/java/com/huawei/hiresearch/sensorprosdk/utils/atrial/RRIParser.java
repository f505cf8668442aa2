/*
 * Decodes RRI file hex in two passes over the same 6-byte records: parse collects the RRI values
 * and parseTimes the times. Both must get the same hex to stay aligned by index.
 */
package com.huawei.hiresearch.sensorprosdk.utils.atrial;

import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 房颤RRI文件（ARTIAL_PEEK_FILE）解析：记录为 [u32 时间][u16 RRI 毫秒]（大端），结果为 RRI 列表及其时间列表。
 */
public class RRIParser {
    private static final int RECORD_SIZE = 6;

    private RRIParser() {
    }

    public static List<Integer> parse(String hex) {
        byte[] data = HEXUtils.hexToBytes(hex);
        List<Integer> rriList = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // For example, record 00 00 00 0A 03 E8 gives RRI 1000 here and time 10 in parseTimes;
        // both loops skip a trailing partial record.
        for (int offset = 0; offset + RECORD_SIZE <= data.length; offset += RECORD_SIZE) {
            rriList.add(buffer.getShort(offset + 4) & 0xFFFF);
        }
        return rriList;
    }

    /**
     * 各条 RRI 的时间（秒），与 parse 的结果按下标对应
     */
    public static List<Long> parseTimes(String hex) {
        byte[] data = HEXUtils.hexToBytes(hex);
        List<Long> times = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        for (int offset = 0; offset + RECORD_SIZE <= data.length; offset += RECORD_SIZE) {
            times.add(buffer.getInt(offset) & 0xFFFFFFFFL);
        }
        return times;
    }
}
