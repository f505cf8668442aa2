/*
 * Turns raw device files into lists of typed samples. Each parser passes read a header length, a
 * fixed record size and a lambda. read positions a big-endian ByteBuffer at each record start, and
 * the lambda pulls the fields in order, using time, u8 and u16 to widen unsigned values. The
 * lambda must not consume more bytes than the record size: read moves by offset, so over-reading
 * would take bytes from the next record or throw BufferUnderflowException at the end. Several
 * public names share one private helper, and the per-minute SpO2 summary reuses the per-second
 * parser before grouping.
 */
package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.google.gson.Gson;
import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.audio.AudioData;
import com.huawei.hiresearch.sensorprosdk.datatype.barometer.BarometerData;
import com.huawei.hiresearch.sensorprosdk.datatype.battery.BatteryInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.bloodpressure.BloodPressureInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.gps.GpsData;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.motionsensor.GaitPostureHistoryData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sedentary.SedentaryData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.Intensity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 设备文件解析。每个文件为定长记录的序列（大端），记录以 u32 时间（秒）开头：
 * <ul>
 * <li>心率：时间，u8 心率</li>
 * <li>RRI：时间，u16 RRI（毫秒），u8 信号质量</li>
 * <li>血氧（秒级）：时间，u8 血氧；分钟均值由其按分钟汇总</li>
 * <li>温度：时间，s16 温度（0.01 摄氏度）；GT3/GT4/Molley 的文件前有 32 字节头</li>
 * <li>呼吸：时间，u8 呼吸率（带头的文件前有 32 字节头）</li>
 * <li>血压：时间，u16 收缩压，u16 舒张压，u8 脉搏</li>
 * <li>佩戴、睡眠状态、久坐：时间，u8 状态；强度、电量、声音：时间，u8 值</li>
 * <li>GPS：时间，s32 纬度、s32 经度（百万分之一度），s16 海拔（米）</li>
 * <li>气压：时间，u32 气压（帕）；步态：时间，u16 步频，u16 步幅（厘米）</li>
 * <li>睡眠PPG：时间，u32 绿光值</li>
 * </ul>
 * 末尾不足一条的字节忽略。
 */
public class DataConvertUtils {
    /**
     * GT3/GT4/Molley 温度文件、带头呼吸文件的头长度
     */
    public static final int HEAD_LENGTH = 32;

    /**
     * One Gson instance is shared by every caller through getGson.
     */
    private static final Gson GSON = new Gson();

    private DataConvertUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 按定长记录读取
     *
     * @param data 文件内容
     * @param head 头长度
     * @param size 记录长度
     * @param reader 读一条记录
     */
    static <T> List<T> read(byte[] data, int head, int size, Function<ByteBuffer, T> reader) {
        // A null file yields an empty, mutable list rather than null, so callers can iterate the
        // result without checking it.
        List<T> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The loop stops once fewer than size bytes remain after the header. For example, head 32,
        // size 6 and 45 bytes give records at offsets 32 and 38, and the last byte is ignored.
        // Data shorter than head gives an empty list.
        for (int offset = head; offset + size <= data.length; offset += size) {
            // The position is reset on each pass, so each record starts at its own offset whatever
            // the lambda left behind.
            buffer.position(offset);
            list.add(reader.apply(buffer));
        }
        return list;
    }

    static long time(ByteBuffer buffer) {
        // The mask keeps the 32-bit value unsigned, so bytes FF FF FF FF become 4294967295 instead
        // of -1.
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    static int u8(ByteBuffer buffer) {
        // Masking widens the byte without sign extension, so 0xC8 reads as 200, not -56.
        return buffer.get() & 0xFF;
    }

    static int u16(ByteBuffer buffer) {
        // Unsigned 16-bit read, so 0xFFFF gives 65535.
        return buffer.getShort() & 0xFFFF;
    }

    static Spo2RawData spo2Second(ByteBuffer buffer) {
        Spo2RawData item = new Spo2RawData();
        item.setTimeStamp(time(buffer));
        item.setSpo2(u8(buffer));
        return item;
    }

    static HrData hr(ByteBuffer buffer) {
        HrData item = new HrData();
        item.setDataStamp(time(buffer));
        item.setHrValue(u8(buffer));
        return item;
    }

    /**
     * 秒级血氧按分钟汇总：均值、最小、最大
     */
    static List<Spo2FilterAvgData> minuteAverages(byte[] data) {
        // LinkedHashMap keeps minutes in the order they first appear in the file. Seconds that
        // belong to an earlier minute but appear later are merged into that earlier group.
        Map<Long, List<Spo2RawData>> minutes = new LinkedHashMap<>();
        for (Spo2RawData second : read(data, 0, 5, DataConvertUtils::spo2Second)) {
            // Integer division truncates to the minute start, so timestamps 120 through 179 share
            // key 120, and 125 maps to 120.
            minutes.computeIfAbsent(second.getTimeStamp() / 60 * 60, key -> new ArrayList<>()).add(second);
        }
        List<Spo2FilterAvgData> list = new ArrayList<>();
        for (Map.Entry<Long, List<Spo2RawData>> minute : minutes.entrySet()) {
            int sum = 0;
            // Each group has at least one sample, so min is always replaced. Starting max at 0 is
            // enough because u8 values are never negative.
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (Spo2RawData second : minute.getValue()) {
                sum += second.getSpo2();
                min = Math.min(min, second.getSpo2());
                max = Math.max(max, second.getSpo2());
            }
            Spo2FilterAvgData item = new Spo2FilterAvgData();
            item.setTimeStamp(minute.getKey());
            // The mean is rounded to the nearest integer. For example, 97, 98 and 98 sum to 293,
            // and 293 / 3 = 97.67 is rounded to 98.
            item.setAvgSpo2(Math.round((float) sum / minute.getValue().size()));
            item.setMinSpo2(min);
            item.setMaxSpo2(max);
            list.add(item);
        }
        return list;
    }

    /**
     * Plain per-second SpO2 records using 5-byte records (4 time plus 1 value). The next method
     * parses the same layout.
     */
    public static List<Spo2RawData> getSpo2RawDataList(byte[] data) {
        return read(data, 0, 5, DataConvertUtils::spo2Second);
    }

    public static List<Spo2RawData> getSpo2SecondsFilterData(byte[] data) {
        return read(data, 0, 5, DataConvertUtils::spo2Second);
    }

    /**
     * Each second becomes its own summary, with average, minimum and maximum all equal to that
     * second's value and no grouping.
     */
    public static List<Spo2FilterAvgData> getSpo2SecondsFilterDataList(byte[] data) {
        return read(data, 0, 5, buffer -> {
            Spo2RawData second = spo2Second(buffer);
            Spo2FilterAvgData item = new Spo2FilterAvgData();
            item.setTimeStamp(second.getTimeStamp());
            item.setAvgSpo2(second.getSpo2());
            item.setMinSpo2(second.getSpo2());
            item.setMaxSpo2(second.getSpo2());
            return item;
        });
    }

    /**
     * Per-minute summary. See minuteAverages for the grouping and rounding.
     */
    public static List<Spo2FilterAvgData> getSpo2FilterDataList(byte[] data) {
        return minuteAverages(data);
    }

    public static List<DsStateT> getDsStateTList(byte[] data) {
        return read(data, 0, 5, buffer -> {
            DsStateT item = new DsStateT();
            item.setTimeStamp(time(buffer));
            item.setState(u8(buffer));
            return item;
        });
    }

    /**
     * 8-byte records. The single green-light value is stored as a one-element array.
     */
    public static List<PPGDataArray> getSleepDataList(byte[] data) {
        return read(data, 0, 8, buffer -> {
            PPGDataArray item = new PPGDataArray();
            item.setTimeStamp(time(buffer));
            // The value is masked to unsigned, so it is carried in a long.
            item.setPpgG1Values(new long[] {buffer.getInt() & 0xFFFFFFFFL});
            return item;
        });
    }

    public static List<AudioData> getContinuousAudio(byte[] data) {
        return read(data, 0, 5, buffer -> {
            AudioData item = new AudioData();
            item.setTimeStamp(time(buffer));
            item.setDecibel(u8(buffer));
            return item;
        });
    }

    public static List<BarometerData> getBarometerData(byte[] data) {
        return read(data, 0, 8, buffer -> {
            BarometerData item = new BarometerData();
            item.setTimeStamp(time(buffer));
            item.setPressure(buffer.getInt());
            return item;
        });
    }

    public static List<GaitPostureHistoryData> processGaitPostureData(byte[] data) {
        return read(data, 0, 8, buffer -> {
            GaitPostureHistoryData item = new GaitPostureHistoryData();
            item.setTimeStamp(time(buffer));
            item.setCadence(u16(buffer));
            item.setStrideLength(u16(buffer));
            return item;
        });
    }

    public static List<GpsData> getGpsData(byte[] data) {
        return read(data, 0, 14, buffer -> {
            GpsData item = new GpsData();
            item.setTimeStamp(time(buffer));
            // Degrees are stored in millionths. For example, 31230416 becomes 31.230416, and
            // negative values give southern or western coordinates.
            item.setLatitude(buffer.getInt() / 1e6);
            item.setLongitude(buffer.getInt() / 1e6);
            // Altitude is a signed 16-bit read, so values below sea level come through as
            // negative.
            item.setAltitude(buffer.getShort());
            return item;
        });
    }

    /**
     * Used both with no header and with the 32-byte header, and the record layout is the same in
     * both cases.
     */
    private static List<RespirationData> respiration(byte[] data, int head) {
        return read(data, head, 5, buffer -> {
            RespirationData item = new RespirationData();
            item.setTimeStamp(time(buffer));
            item.setRespirationRate(u8(buffer));
            return item;
        });
    }

    public static List<RespirationData> getContinuousRespirationData(byte[] data) {
        return respiration(data, 0);
    }

    /**
     * With a header, a file needs at least 37 bytes to yield one record.
     */
    public static List<RespirationData> getContinuousRespirationDataWithHead(byte[] data) {
        return respiration(data, HEAD_LENGTH);
    }

    /**
     * 7-byte records: 4 time bytes, 2 RRI bytes and 1 quality byte.
     */
    public static List<RriDataArray> getRriSamplePointCustom(byte[] data) {
        return read(data, 0, 7, buffer -> {
            RriDataArray item = new RriDataArray();
            item.setTimeStamp(time(buffer));
            item.setRri(u16(buffer));
            item.setSqi(u8(buffer));
            return item;
        });
    }

    private static List<TemperatureData> temperature(byte[] data, int head) {
        return read(data, head, 6, buffer -> {
            TemperatureData item = new TemperatureData();
            item.setTimeStamp(time(buffer));
            // Signed read scaled by 100. For example, 0x0E42 is 3650, giving 36.5, and -250 gives
            // -2.5.
            item.setTemperature(buffer.getShort() / 100f);
            return item;
        });
    }

    public static List<TemperatureData> getContinuousTemperatureData(byte[] data) {
        return temperature(data, 0);
    }

    public static List<TemperatureData> getTemperatureData(byte[] data) {
        return temperature(data, 0);
    }

    /**
     * Skips the 32-byte header before the first 6-byte record.
     */
    public static List<TemperatureData> getContinuousTemperatureDataWith32Head(byte[] data) {
        return temperature(data, HEAD_LENGTH);
    }

    public static List<HrData> getHrData(byte[] data) {
        return read(data, 0, 5, DataConvertUtils::hr);
    }

    /**
     * Shared by both wear-status entry points below, which give identical results.
     */
    private static List<WearStatus> wear(byte[] data) {
        return read(data, 0, 5, buffer -> {
            WearStatus item = new WearStatus();
            item.setTimeStamp(time(buffer));
            item.setStatus(u8(buffer));
            return item;
        });
    }

    public static List<WearStatus> getBandWearStatus(byte[] data) {
        return wear(data);
    }

    public static List<WearStatus> getWearStatus(byte[] data) {
        return wear(data);
    }

    public static List<BatteryInfo> getBatteryInfo(byte[] data) {
        return read(data, 0, 5, buffer -> {
            BatteryInfo item = new BatteryInfo();
            item.setTimeStamp(time(buffer));
            item.setLevel(u8(buffer));
            return item;
        });
    }

    /**
     * 9-byte records: 4 time bytes, two 2-byte pressures and a 1-byte pulse.
     */
    public static List<BloodPressureInfo> getBloodPressureInfo(byte[] data) {
        return read(data, 0, 9, buffer -> {
            BloodPressureInfo item = new BloodPressureInfo();
            item.setTimeStamp(time(buffer));
            item.setSystolic(u16(buffer));
            item.setDiastolic(u16(buffer));
            item.setPulse(u8(buffer));
            return item;
        });
    }

    public static List<Intensity> getIntensity(byte[] data, boolean isWatch) {
        return read(data, 0, 5, buffer -> {
            Intensity item = new Intensity();
            item.setTimeStamp(time(buffer));
            item.setIntensity(u8(buffer));
            return item;
        });
    }

    public static List<SedentaryData> getSedentaryData(byte[] data, boolean isWatch) {
        return read(data, 0, 5, buffer -> {
            SedentaryData item = new SedentaryData();
            item.setTimeStamp(time(buffer));
            item.setStatus(u8(buffer));
            return item;
        });
    }
}
