package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.RRIRawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;

import java.util.ArrayList;
import java.util.List;

/**
 * OSA原始数据解析。文件格式与解析属于第二部分，此处尚未实现：返回空列表。
 */
public class RawOsaDataUtils {
    private RawOsaDataUtils() {
    }

    public static List<Spo2FilterAvgData> filterAvgData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<HrData> getHrDataList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Spo2RawFeatureData> getOsaSpo2RawData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<RRIRawFeatureData> getOsaRriData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Spo2RawData> getSpo2RawDataBand(byte[] data) {
        return new ArrayList<>();
    }
}
