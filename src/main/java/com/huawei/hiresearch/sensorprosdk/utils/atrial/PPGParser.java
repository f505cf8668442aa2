/*
 * Decodes PPG file hex into sample points, one per 8-byte record, each holding its time and a
 * one-element PPG value array.
 */
package com.huawei.hiresearch.sensorprosdk.utils.atrial;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 房颤PPG文件（ARTIAL_PPG_FILE、PREMATURE_FILE）解析：记录为 [u32 时间][u32 PPG 值]（大端），每条一个采样点。
 */
public class PPGParser {
    private static final int RECORD_SIZE = 8;

    private PPGParser() {
    }

    public static List<PPGSamplePointClone> parse(String hex) {
        byte[] data = HEXUtils.hexToBytes(hex);
        List<PPGSamplePointClone> points = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Records are read by absolute offset, so a trailing partial record is ignored; null or
        // empty hex gives an empty list.
        for (int offset = 0; offset + RECORD_SIZE <= data.length; offset += RECORD_SIZE) {
            PPGSamplePointClone point = new PPGSamplePointClone();
            // The mask keeps the time unsigned, while the PPG value is read as a signed int.
            point.setTimeStamp(buffer.getInt(offset) & 0xFFFFFFFFL);
            point.setPpgValues(new int[] {buffer.getInt(offset + 4)});
            points.add(point);
        }
        return points;
    }
}
