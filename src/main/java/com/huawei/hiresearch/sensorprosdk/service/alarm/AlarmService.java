/*
 * Sends alarm settings to the device and reads them back over service 0x08, using the shared
 * SensorBaseService command path. configAlarmClock encodes each alarm as one TLV container.
 * convert turns a query reply back into AlarmClock objects and passes other replies through as raw
 * bytes. A single lazily created instance is shared.
 */
package com.huawei.hiresearch.sensorprosdk.service.alarm;

import com.huawei.hiresearch.sensorprosdk.datatype.alarm.AlarmClock;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟服务（服务ID 0x08）：1 设置闹钟（替换设备上的全部闹钟），2 查询闹钟。每个闹钟为容器 81 LL：
 * 01 01 序号，02 01 时，03 01 分，04 01 重复（周一至周日的位），05 01 开关。
 */
public class AlarmService extends SensorBaseService {
    public static final int SERVICE_ID = 0x08;
    public static final int CMD_CONFIG = 1;
    public static final int CMD_QUERY = 2;

    private static final String TAG = "AlarmService";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile AlarmService instance;

    private AlarmService() {
        super(SERVICE_ID);
    }

    public static AlarmService getInstance() {
        if (instance == null) {
            synchronized (AlarmService.class) {
                if (instance == null) {
                    instance = new AlarmService();
                }
            }
        }
        return instance;
    }

    public void configAlarmClock(List<AlarmClock> alarmClockList, IBaseResponseCallback<byte[]> callback) {
        // An empty list sends an empty payload.
        StringBuilder command = new StringBuilder();
        for (AlarmClock alarm : alarmClockList) {
            String body = "0101" + HEXUtils.intToHex(alarm.getIndex()) + "0201" + HEXUtils.intToHex(alarm.getHour())
                + "0301" + HEXUtils.intToHex(alarm.getMinute()) + "0401" + HEXUtils.intToHex(alarm.getRepeat()) + "0501"
                + (alarm.isEnable() ? "01" : "00");
            // The container length is counted in bytes, as half the hex characters of the body.
            // With one-byte values, five 3-byte TLVs give a body of 15 bytes.
            command.append("81").append(HEXUtils.getTotalLengthHex(body.length() / 2)).append(body);
        }
        sendDeviceCommand(CMD_CONFIG, command.toString(), callback);
    }

    public void queryAlarmClock(IBaseResponseCallback<List<AlarmClock>> callback) {
        sendDeviceCommand(CMD_QUERY, "", callback);
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        // Byte 1 holds the command ID. Replies to anything but a query are passed through unparsed
        // with code 100000.
        if (data[1] != CMD_QUERY) {
            return new ReturnObject<>(100000, data);
        }
        List<AlarmClock> alarms = new ArrayList<>();
        try {
            // substring(4) drops the first two bytes (service and command) before TLV parsing.
            // Each top-level container becomes one alarm.
            for (TLVFather child : TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4)).tlvFathers) {
                AlarmClock alarm = new AlarmClock();
                for (TLV tlv : child.tlvs) {
                    // Both tag and value are parsed as hex. Unknown tags are skipped, and missing
                    // tags leave the AlarmClock defaults.
                    int value = Integer.parseInt(tlv.getValue(), 16);
                    switch (Integer.parseInt(tlv.getTag(), 16)) {
                        case 1:
                            alarm.setIndex(value);
                            break;
                        case 2:
                            alarm.setHour(value);
                            break;
                        case 3:
                            alarm.setMinute(value);
                            break;
                        case 4:
                            alarm.setRepeat(value);
                            break;
                        case 5:
                            // Only a value of exactly 1 counts as enabled.
                            alarm.setEnable(value == 1);
                            break;
                        default:
                            break;
                    }
                }
                alarms.add(alarm);
            }
        } catch (TLVException e) {
            LogUtils.error(TAG, "convert: " + e.getMessage());
            // A malformed reply gives (-1, null), and no partial list is returned.
            return new ReturnObject<>(-1, null);
        }
        return new ReturnObject<>(100000, alarms);
    }
}
