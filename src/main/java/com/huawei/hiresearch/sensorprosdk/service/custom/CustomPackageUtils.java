/*
 * Decodes one passive collection frame into a FeatureData and never throws. unPackageData
 * delegates to unPackageAllData. That method reads the frame time, hex-encodes the bytes after the
 * header and walks the TLV list in order. For each known tag it fills one member of the result,
 * and unknown tags are skipped. PPG and acceleration both go into a single SensorData, which
 * sensorData creates on first use. A decode error is logged, and whatever was filled before it is
 * still returned.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.SensorData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.nio.ByteBuffer;

/**
 * 采集被动数据帧（[0A][09][u32 时间][u32 采集开始后的秒数][TLV...]，大端）解析为 FeatureData。
 * 帧头为 10 字节，只含一项数据（如心率）的帧也有 13 字节，处于 CustomUniteService 解析的长度范围内。TLV：
 * 01 心率 u8；02 RRI u16（毫秒）；03 血氧 u8；04 PPG 绿光 u32 若干；05 加速度 s16 若干（x、y、z 依次）；
 * 06 心电 s16 若干。
 */
public class CustomPackageUtils {
    public static final int TAG_HR = 0x01;
    public static final int TAG_RRI = 0x02;
    public static final int TAG_SPO2 = 0x03;
    public static final int TAG_PPG = 0x04;
    public static final int TAG_ACC = 0x05;
    public static final int TAG_ECG = 0x06;

    private static final String TAG = "CustomPackageUtils";
    /**
     * Counted in bytes; the hex string is cut at twice this value because each byte becomes two
     * hex characters.
     */
    private static final int HEAD_LENGTH = 10;

    private CustomPackageUtils() {
    }

    /**
     * 解析特征数据帧
     */
    public static FeatureData unPackageData(byte[] data) {
        return unPackageAllData(data);
    }

    /**
     * 解析一帧的全部数据；格式错误时各项为空
     */
    public static FeatureData unPackageAllData(byte[] data) {
        FeatureData featureData = new FeatureData();
        // Null or short input yields a FeatureData with every item unset rather than an exception.
        if (data == null || data.length < HEAD_LENGTH) {
            return featureData;
        }
        // Reads the u32 at offset 2, just after the two leading bytes, and masks it to stay
        // unsigned: FF FF FF FF gives 4294967295, not -1. The seconds-since-start field at offset
        // 6 is not read.
        long time = ByteBuffer.wrap(data, 2, 4).getInt() & 0xFFFFFFFFL;
        // substring(20) drops the 10 header bytes, so only the TLV section reaches the parser.
        String hex = HEXUtils.byteToHex(data).substring(HEAD_LENGTH * 2);
        try {
            // TLVs are applied in order, so a tag repeated in one frame overwrites the earlier
            // item through its setter.
            for (TLV tlv : TLVUtils.builderTlvList(hex).tlvs) {
                ByteBuffer value = ByteBuffer.wrap(HEXUtils.hexToBytes(tlv.getValue()));
                // Tags arrive as hex text and are compared numerically, so "06" matches TAG_ECG.
                switch (Integer.parseInt(tlv.getTag(), 16)) {
                    case TAG_HR:
                        HrData hrData = new HrData();
                        hrData.setDataStamp(time);
                        hrData.setHrValue(value.get() & 0xFF);
                        featureData.setHrData(hrData);
                        break;
                    case TAG_RRI:
                        RRIData rriData = new RRIData();
                        rriData.setTimeStamp(time);
                        // The mask keeps the interval unsigned: 0x03E8 gives 1000, and 0xFFFF
                        // gives 65535 rather than -1.
                        rriData.setRri(value.getShort() & 0xFFFF);
                        featureData.setRealTimeRriData(rriData);
                        break;
                    case TAG_SPO2:
                        RealTimeSpo2Data spo2Data = new RealTimeSpo2Data();
                        spo2Data.setTimeStamp(time);
                        spo2Data.setSpo2(value.get() & 0xFF);
                        featureData.setSpo2RawData(spo2Data);
                        break;
                    case TAG_PPG:
                        // Integer division drops a partial sample: a 10-byte value gives 2 green
                        // samples, and the last 2 bytes are ignored.
                        long[] green = new long[value.remaining() / 4];
                        for (int i = 0; i < green.length; i++) {
                            green[i] = value.getInt() & 0xFFFFFFFFL;
                        }
                        PPGDataArray ppg = new PPGDataArray();
                        ppg.setTimeStamp(time);
                        ppg.setPpgG1Values(green);
                        sensorData(featureData).setPpgDataArray(ppg);
                        break;
                    case TAG_ACC:
                        // Unlike every other item, the acceleration array gets no timestamp here.
                        sensorData(featureData).setAccDataArray(shorts(value));
                        break;
                    case TAG_ECG:
                        EcgInfo ecgInfo = new EcgInfo();
                        ecgInfo.setEcgTimeStamp(time);
                        ecgInfo.setEcgData(shorts(value));
                        featureData.setEcgInfo(ecgInfo);
                        break;
                    default:
                        break;
                }
            }
        } catch (TLVException | RuntimeException e) {
            LogUtils.error(TAG, "unPackageAllData: " + e.getMessage());
        }
        return featureData;
    }

    /**
     * Creating the SensorData lazily lets a frame carrying both PPG and acceleration fill a single
     * shared object, and leaves it null when neither is present.
     */
    private static SensorData sensorData(FeatureData featureData) {
        if (featureData.getSensorData() == null) {
            featureData.setSensorData(new SensorData());
        }
        return featureData.getSensorData();
    }

    /**
     * Samples are sign-extended with no mask, so 0xFFFE gives -2. A trailing odd byte is dropped.
     */
    private static int[] shorts(ByteBuffer value) {
        int[] values = new int[value.remaining() / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = value.getShort();
        }
        return values;
    }
}
