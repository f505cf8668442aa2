package com.huawei.hiresearch.sensorprosdk.service.workout;

import com.huawei.hiresearch.sensorprosdk.datatype.workout.RealTimeWorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecord;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecordStatistics;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutData;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransFileResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.util.List;

/**
 * 锻炼服务（服务ID 0x17）。其命令属于第二部分，此处尚未实现：以 120009 结束。
 */
public class WorkOutService extends SensorBaseService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private static final int SERVICE_ID = 0x17;

    private static volatile WorkOutService instance;

    private IBaseResponseCallback<RealTimeWorkoutData> realTimeCallback;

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
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void noticeMotionRun(int status, int sportModeId, IBaseResponseCallback<byte[]> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void getSingleMotionReport(int startTime, int endTime, IBaseResponseCallback<List<WorkOutRecord>> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void getSingleMotionStaticMsg(int workoutRecordId, IBaseResponseCallback<WorkOutRecordStatistics> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    public void getMotionMsgDetail(WorkOutRecord workOutRecord, ITransFileResponseCallback<List<WorkoutData>> callback) {
        callback.onResponse(ERR_NOT_SUPPORTED, null);
    }

    @Override
    public ReturnObject<byte[]> convert(int curProtocolType, byte[] data) {
        return null;
    }
}
