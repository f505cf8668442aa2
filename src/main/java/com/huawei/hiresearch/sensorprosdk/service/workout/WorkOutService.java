/*
 * Sends workout commands to the device as TLV hex strings and decodes the replies: record lists,
 * per-record statistics and per-record detail points. It also handles real-time workout readings
 * pushed by the device as passive data. Replies are matched by the command byte at index 1 and
 * parsed from the TLV payload after the two-byte header. One registered listener receives
 * real-time readings, and the record id of the latest detail request is kept to label the detail
 * reply.
 */
package com.huawei.hiresearch.sensorprosdk.service.workout;

import com.huawei.hiresearch.sensorprosdk.datatype.workout.RealTimeWorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecord;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecordStatistics;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutDetailData;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransFileResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 锻炼服务（服务ID 0x17）：
 * <ul>
 * <li>1 实时锻炼数据开关 01 01 值；设备随后以被动数据 [17][03] 01 04 时间，02 01 心率，03 02 步数，04 02 距离 上报</li>
 * <li>4 锻炼状态：01 01 操作（1 开始，4 结束），02 01 运动类型</li>
 * <li>5 锻炼记录：01 04 开始，02 04 结束；回包每条记录为容器 81：01 02 记录ID，02 02 明细条数，03 04 开始，04 04 结束，05 01 类型</li>
 * <li>6 记录统计：01 02 记录ID；回包 01 02 记录ID，02 02 卡路里，03 04 距离，04 LL 心率峰值（每个一字节，最低、最高）</li>
 * <li>7 记录明细：01 02 记录ID，02 02 条数；回包每条为容器 81：01 04 时间，02 01 心率</li>
 * </ul>
 */
public class WorkOutService extends SensorBaseService {
    public static final int SERVICE_ID = 0x17;
    public static final int CMD_REALTIME_SWITCH = 1;
    public static final int CMD_REALTIME_DATA = 3;
    public static final int CMD_MOTION_RUN = 4;
    public static final int CMD_RECORDS = 5;
    public static final int CMD_STATISTICS = 6;
    public static final int CMD_DETAIL = 7;

    private static final String TAG = "WorkOutService";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile WorkOutService instance;

    /**
     * Only one listener is kept; registering again replaces it, and null stops delivery.
     */
    private IBaseResponseCallback<RealTimeWorkoutData> realTimeCallback;
    /**
     * The detail reply carries no record id, so the id of the most recent detail request is stored
     * here and stamped on the result. A reply is labeled with whichever id was requested last.
     */
    private int detailRecordId;

    private WorkOutService() {
        super(SERVICE_ID);
    }

    public static WorkOutService getInstance() {
        if (instance == null) {
            synchronized (WorkOutService.class) {
                if (instance == null) {
                    instance = new WorkOutService();
                }
            }
        }
        return instance;
    }

    public void registerRealTimeCallback(IBaseResponseCallback<RealTimeWorkoutData> callback) {
        this.realTimeCallback = callback;
    }

    public void noticeMotionMsg(int openFlag, IBaseResponseCallback<byte[]> callback) {
        // The flag is sent as the single value byte of tag 01.
        sendDeviceCommand(CMD_REALTIME_SWITCH, "0101" + HEXUtils.intToHex(openFlag), callback);
    }

    public void noticeMotionRun(int status, int sportModeId, IBaseResponseCallback<byte[]> callback) {
        sendDeviceCommand(CMD_MOTION_RUN, "0101" + HEXUtils.intToHex(status) + "0201" + HEXUtils.intToHex(sportModeId),
            callback);
    }

    public void getSingleMotionReport(int startTime, int endTime, IBaseResponseCallback<List<WorkOutRecord>> callback) {
        // Both bounds are sent as four-byte unsigned values under tags 01 and 02.
        sendDeviceCommand(CMD_RECORDS, "0104" + HEXUtils.int2Uint32Hex(startTime) + "0204"
            + HEXUtils.int2Uint32Hex(endTime), callback);
    }

    public void getSingleMotionStaticMsg(int workoutRecordId, IBaseResponseCallback<WorkOutRecordStatistics> callback) {
        sendDeviceCommand(CMD_STATISTICS, "0102" + HEXUtils.int2Uint16Hex(workoutRecordId), callback);
    }

    public void getMotionMsgDetail(WorkOutRecord workOutRecord, ITransFileResponseCallback<List<WorkoutData>> callback) {
        detailRecordId = workOutRecord.getWorkout_record_id();
        // The record id and the detail count are each sent as two bytes; the transfer-style
        // callback is adapted by passing its onResponse as the base callback.
        sendDeviceCommand(CMD_DETAIL, "0102" + HEXUtils.int2Uint16Hex(workOutRecord.getWorkout_record_id()) + "0202"
            + HEXUtils.int2Uint16Hex(workOutRecord.getWorkout_index_count()),
            (IBaseResponseCallback<List<WorkoutData>>) callback::onResponse);
    }

    private static Map<Integer, Long> values(List<TLV> tlvs) {
        Map<Integer, Long> values = new LinkedHashMap<>();
        for (TLV tlv : tlvs) {
            // Only values of 1 to 8 hex characters (up to four bytes) are kept, so longer fields
            // such as a long peak list must be read from the raw TLVs.
            if (tlv.getValue().length() <= 8 && !tlv.getValue().isEmpty()) {
                // Tags and values are read as hex, and values are unsigned; for example, FFFFFFFF
                // becomes 4294967295.
                values.put(Integer.parseInt(tlv.getTag(), 16), Long.parseLong(tlv.getValue(), 16));
            }
        }
        return values;
    }

    private static int intValue(Map<Integer, Long> values, int tag) {
        Long value = values.get(tag);
        // Missing tags give 0; the narrowing means 4294967295 becomes -1.
        return value == null ? 0 : value.intValue();
    }

    @Override
    public boolean dispatchPassiveData(byte[] data) {
        // Only command 3 is handled here; any other command returns false.
        if (data[1] != CMD_REALTIME_DATA) {
            return false;
        }
        try {
            Map<Integer, Long> values = values(TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4)).tlvs);
            RealTimeWorkoutData workoutData = new RealTimeWorkoutData();
            // The timestamp keeps the full unsigned long value; missing tags leave the fields at
            // 0.
            workoutData.setTimeStamp(values.getOrDefault(1, 0L));
            workoutData.setHr(intValue(values, 2));
            workoutData.setSteps(intValue(values, 3));
            workoutData.setDistance(intValue(values, 4));
            if (realTimeCallback != null) {
                realTimeCallback.onResponse(100000, workoutData);
            }
        } catch (TLVException e) {
            LogUtils.error(TAG, "realtime data: " + e.getMessage());
        }
        // Returns true even when parsing fails; the failure is only logged.
        return true;
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        TLVFather father;
        try {
            // A malformed payload yields code -1 with no data.
            father = TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4));
        } catch (TLVException e) {
            LogUtils.error(TAG, "convert: " + e.getMessage());
            return new ReturnObject<>(-1, null);
        }
        switch (data[1]) {
            case CMD_RECORDS:
                List<WorkOutRecord> records = new ArrayList<>();
                // Each container child becomes one record; tags missing from a container default
                // to 0.
                for (TLVFather child : father.tlvFathers) {
                    Map<Integer, Long> values = values(child.tlvs);
                    WorkOutRecord record = new WorkOutRecord();
                    record.setWorkout_record_id(intValue(values, 1));
                    record.setWorkout_index_count(intValue(values, 2));
                    record.setStartTime(values.getOrDefault(3, 0L));
                    record.setEndTime(values.getOrDefault(4, 0L));
                    record.setSportType(intValue(values, 5));
                    records.add(record);
                }
                return new ReturnObject<>(100000, records);
            case CMD_STATISTICS:
                Map<Integer, Long> values = values(father.tlvs);
                WorkOutRecordStatistics statistics = new WorkOutRecordStatistics();
                statistics.setWorkout_record_id(intValue(values, 1));
                statistics.setCalories(intValue(values, 2));
                statistics.setDistance(intValue(values, 3));
                // Tag 04 is read from the raw TLVs, since the numeric map drops values longer than
                // four bytes. Each byte is unsigned, so hex 5AB4 gives 90 and 180, and a repeated
                // tag keeps the last value.
                for (TLV tlv : father.tlvs) {
                    if ("04".equals(tlv.getTag())) {
                        byte[] peaks = HEXUtils.hexToBytes(tlv.getValue());
                        int[] peakValues = new int[peaks.length];
                        for (int i = 0; i < peaks.length; i++) {
                            peakValues[i] = peaks[i] & 0xFF;
                        }
                        statistics.setWorkout_HrABS_peak(peakValues);
                    }
                }
                return new ReturnObject<>(100000, statistics);
            case CMD_DETAIL:
                List<WorkoutDetailData> details = new ArrayList<>();
                for (TLVFather child : father.tlvFathers) {
                    Map<Integer, Long> detailValues = values(child.tlvs);
                    WorkoutDetailData detail = new WorkoutDetailData();
                    detail.setTimeStamp(detailValues.getOrDefault(1, 0L));
                    detail.setHr(intValue(detailValues, 2));
                    details.add(detail);
                }
                WorkoutData workoutData = new WorkoutData();
                // Labels the points with the id from the latest getMotionMsgDetail call.
                workoutData.setWorkoutId(detailRecordId);
                workoutData.setDetailDataList(details);
                // Wrapped in a one-element list to match the list type the detail callback
                // expects.
                return new ReturnObject<>(100000, Collections.singletonList(workoutData));
            default:
                // Other commands, such as the switch and start/stop acknowledgements, return the
                // raw bytes with the success code.
                return new ReturnObject<>(100000, data);
        }
    }
}
