package com.huawei.hiresearch.sensorprosdk.service.fitness;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.HeartRateZone;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.UserProfileConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.util.List;

/**
 * 运动健康服务（服务ID 0x07）。其命令属于第二部分，此处尚未实现：以 120009 结束。
 */
public class FitnessService extends SensorBaseService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final int SERVICE_ID = 0x07;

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

    public void notifySleepStatus(int status, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void setSustainedHeartRate(int open, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void setScientificSleepSwitch(int open, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void configUserProfile(UserProfileConfig userProfile, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void configHeartRateRange(HeartRateZone heartRateZone, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void syncFitnessDetailData(int startTime, int endTime, List<DsStateT> dsStateTList,
        IBaseResponseCallback<FitnessDetailData> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void syncFitnessTodayData(IBaseResponseCallback<TodayMotionDataArray> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    @Override
    public ReturnObject<byte[]> convert(int curProtocolType, byte[] data) {
        return null;
    }
}
