package com.huawei.hiresearch.sensorprosdk.service.alarm;

import com.huawei.hiresearch.sensorprosdk.datatype.alarm.AlarmClock;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.util.List;

/**
 * 闹钟服务（服务ID 0x08）。其命令属于第二部分，此处尚未实现：以 120009 结束。
 */
public class AlarmService extends SensorBaseService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final int SERVICE_ID = 0x08;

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
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void queryAlarmClock(IBaseResponseCallback<List<AlarmClock>> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    @Override
    public ReturnObject<byte[]> convert(int curProtocolType, byte[] data) {
        return null;
    }
}
