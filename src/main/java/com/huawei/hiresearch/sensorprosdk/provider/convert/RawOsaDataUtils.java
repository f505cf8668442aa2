/*
 * Parses OSA SpO2, RRI and heart-rate files by reusing DataConvertUtils.read and its field
 * readers, so the same fixed-record rules apply here. A null file gives an empty list, and a
 * trailing partial record is dropped.
 */
package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.RRIRawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;

import java.util.List;

/**
 * OSA（睡眠呼吸暂停）原始文件解析，记录格式同 {@link DataConvertUtils}：血氧为 时间、u8 血氧；
 * RRI 为 时间、u16 RRI；心率为 时间、u8 心率。
 */
public class RawOsaDataUtils {
    private RawOsaDataUtils() {
    }

    /**
     * Same per-minute mean, minimum and maximum as DataConvertUtils.getSpo2FilterDataList.
     */
    public static List<Spo2FilterAvgData> filterAvgData(byte[] data) {
        return DataConvertUtils.minuteAverages(data);
    }

    public static List<HrData> getHrDataList(byte[] data) {
        return DataConvertUtils.read(data, 0, 5, DataConvertUtils::hr);
    }

    /**
     * Same 5-byte layout as the per-second SpO2 parser, but the result is built as
     * Spo2RawFeatureData.
     */
    public static List<Spo2RawFeatureData> getOsaSpo2RawData(byte[] data) {
        return DataConvertUtils.read(data, 0, 5, buffer -> {
            Spo2RawFeatureData item = new Spo2RawFeatureData();
            item.setTimeStamp(DataConvertUtils.time(buffer));
            item.setSpo2(DataConvertUtils.u8(buffer));
            return item;
        });
    }

    /**
     * 6-byte records with no quality byte, unlike the 7-byte RRI parser in DataConvertUtils.
     */
    public static List<RRIRawFeatureData> getOsaRriData(byte[] data) {
        return DataConvertUtils.read(data, 0, 6, buffer -> {
            RRIRawFeatureData item = new RRIRawFeatureData();
            item.setTimeStamp(DataConvertUtils.time(buffer));
            item.setRri(DataConvertUtils.u16(buffer));
            return item;
        });
    }

    public static List<Spo2RawData> getSpo2RawDataBand(byte[] data) {
        return DataConvertUtils.read(data, 0, 5, DataConvertUtils::spo2Second);
    }
}
