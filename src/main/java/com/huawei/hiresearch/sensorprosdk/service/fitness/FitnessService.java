/*
 * Singleton for fitness service 7 that builds TLV payloads for the switch, profile, heart-rate
 * zone and sync commands. Each one goes through sendDeviceCommand. Replies come back through
 * convert, which picks a decoder by the command byte. Detail records and today's totals are
 * decoded into objects, and every other reply is passed back as raw bytes with the success code.
 * Detail sync wraps the caller's callback so the sleep states the caller passed in ride along with
 * the decoded result.
 */
package com.huawei.hiresearch.sensorprosdk.service.fitness;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetail;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.HeartRateZone;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.UserProfileConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动健康服务（服务ID 0x07）：
 * <ul>
 * <li>1 持续心率开关、2 科学睡眠开关、3 入睡/醒来通知：01 01 值；回包确认</li>
 * <li>4 用户信息：01 01 身高，02 01 体重，03 01 年龄，04 01 性别；5 心率区间：01 01 最大心率，02 01 静息心率</li>
 * <li>6 运动明细：01 04 开始时间，02 04 结束时间；回包每条 01 0A [u32 时间][u16 步数][u16 卡路里][u16 距离]</li>
 * <li>7 今日总量：回包 01 04 步数，02 04 卡路里，03 04 距离</li>
 * </ul>
 */
public class FitnessService extends SensorBaseService {
    public static final int SERVICE_ID = 0x07;
    public static final int CMD_SUSTAINED_HEART_RATE = 1;
    public static final int CMD_SCIENTIFIC_SLEEP = 2;
    public static final int CMD_SLEEP_STATUS = 3;
    public static final int CMD_USER_PROFILE = 4;
    public static final int CMD_HEART_RATE_ZONE = 5;
    public static final int CMD_DETAIL = 6;
    public static final int CMD_TODAY = 7;

    private static final String TAG = "FitnessService";

    private static volatile FitnessService instance;

    private FitnessService() {
        super(SERVICE_ID);
    }

    public static FitnessService getInstance() {
        if (instance == null) {
            synchronized (FitnessService.class) {
                if (instance == null) {
                    instance = new FitnessService();
                }
            }
        }
        return instance;
    }

    /**
     * The length field is fixed at 01, so the value must fit in one byte; value(1) carries tag 01,
     * length 01 and value 1.
     */
    private static String value(int value) {
        return "0101" + HEXUtils.intToHex(value);
    }

    public void notifySleepStatus(int status, IBaseResponseCallback<byte[]> callback) {
        sendDeviceCommand(CMD_SLEEP_STATUS, value(status), callback);
    }

    public void setSustainedHeartRate(int open, IBaseResponseCallback<byte[]> callback) {
        sendDeviceCommand(CMD_SUSTAINED_HEART_RATE, value(open), callback);
    }

    public void setScientificSleepSwitch(int open, IBaseResponseCallback<byte[]> callback) {
        sendDeviceCommand(CMD_SCIENTIFIC_SLEEP, value(open), callback);
    }

    public void configUserProfile(UserProfileConfig userProfile, IBaseResponseCallback<byte[]> callback) {
        // Four one-byte fields, tags 01 to 04. Each must fit one byte like value(), so a height of
        // 175 fits but 256 does not.
        sendDeviceCommand(CMD_USER_PROFILE, "0101" + HEXUtils.intToHex(userProfile.getHeight()) + "0201"
            + HEXUtils.intToHex(userProfile.getWeight()) + "0301" + HEXUtils.intToHex(userProfile.getAge()) + "0401"
            + HEXUtils.intToHex(userProfile.getGender()), callback);
    }

    public void configHeartRateRange(HeartRateZone heartRateZone, IBaseResponseCallback<byte[]> callback) {
        sendDeviceCommand(CMD_HEART_RATE_ZONE, "0101" + HEXUtils.intToHex(heartRateZone.getMaxHeartRate()) + "0201"
            + HEXUtils.intToHex(heartRateZone.getRestHeartRate()), callback);
    }

    /**
     * 运动明细；结果带上传入的睡眠状态
     */
    public void syncFitnessDetailData(int startTime, int endTime, List<DsStateT> dsStateTList,
        IBaseResponseCallback<FitnessDetailData> callback) {
        // Start and end go into 4-byte fields 01 and 02. Sleep states are attached only when a
        // decoded result exists. An error code is passed on with null, and the callback must be
        // non-null.
        sendDeviceCommand(CMD_DETAIL, "0104" + HEXUtils.int2Uint32Hex(startTime) + "0204"
            + HEXUtils.int2Uint32Hex(endTime), (int errorCode, FitnessDetailData detailData) -> {
                if (detailData != null) {
                    detailData.setSleepStates(dsStateTList);
                }
                callback.onResponse(errorCode, detailData);
            });
    }

    public void syncFitnessTodayData(IBaseResponseCallback<TodayMotionDataArray> callback) {
        sendDeviceCommand(CMD_TODAY, "", callback);
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        List<TLV> tlvs;
        try {
            tlvs = TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4)).tlvs;
        } catch (TLVException e) {
            LogUtils.error(TAG, "convert: " + e.getMessage());
            return new ReturnObject<>(-1, null);
        }
        // data[1] is the command ID, taken from the frame before the two-byte prefix was cut off.
        switch (data[1]) {
            case CMD_DETAIL:
                List<FitnessDetail> details = new ArrayList<>();
                // Every TLV is decoded as a record whatever its tag. Each value must hold at least
                // 10 bytes.
                for (TLV tlv : tlvs) {
                    ByteBuffer buffer = ByteBuffer.wrap(HEXUtils.hexToBytes(tlv.getValue()));
                    FitnessDetail detail = new FitnessDetail();
                    // Values are masked to stay unsigned. 00 00 0E 10 00 64 00 05 00 32 decodes to
                    // time 3600, steps 100, calories 5 and distance 50.
                    detail.setTimeStamp(buffer.getInt() & 0xFFFFFFFFL);
                    detail.setSteps(buffer.getShort() & 0xFFFF);
                    detail.setCalories(buffer.getShort() & 0xFFFF);
                    detail.setDistance(buffer.getShort() & 0xFFFF);
                    details.add(detail);
                }
                FitnessDetailData detailData = new FitnessDetailData();
                detailData.setFitnessDetails(details);
                return new ReturnObject<>(100000, detailData);
            case CMD_TODAY:
                TodayMotionDataArray today = new TodayMotionDataArray();
                for (TLV tlv : tlvs) {
                    // Parsed as a long and cast to int, so "000003E8" gives 1000. Tags other than
                    // 01 to 03 are ignored, and a repeated tag keeps its last value.
                    int value = (int) Long.parseLong(tlv.getValue(), 16);
                    if ("01".equals(tlv.getTag())) {
                        today.setSteps(value);
                    } else if ("02".equals(tlv.getTag())) {
                        today.setCalories(value);
                    } else if ("03".equals(tlv.getTag())) {
                        today.setDistance(value);
                    }
                }
                return new ReturnObject<>(100000, today);
            default:
                // Commands 1 to 5 return the raw frame with the success code, which matches their
                // byte[] callbacks.
                return new ReturnObject<>(100000, data);
        }
    }
}
