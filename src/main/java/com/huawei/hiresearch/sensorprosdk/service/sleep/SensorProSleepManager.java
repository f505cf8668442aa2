/*
 * Fetches the device's sleep-state file for a time range through the file transfer service and
 * turns its state points into samples plus one statistics record. Each point lasts until the next
 * point's timestamp, and the last one lasts sixty seconds. Sleep stages drive the fall-asleep and
 * wake-up times, and all four states feed per-stage minute totals.
 */
package com.huawei.hiresearch.sensorprosdk.service.sleep;

import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.provider.convert.DataConvertUtils;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgStatisticData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 睡眠分析：从设备取睡眠状态文件（sleep_state.bin，状态 0 清醒，1 浅睡，2 深睡，3 REM），
 * 每个状态点持续到下一个点（最后一点一分钟），得到采样点和一条统计（入睡、醒来、各阶段分钟数）。
 * 没有睡眠时错误码列表为 [1]。
 */
public class SensorProSleepManager {
    /**
     * 时间范围内没有睡眠
     */
    public static final int ERR_NO_SLEEP = 1;

    private static final int AWAKE = 0;
    private static final int LIGHT = 1;
    private static final int DEEP = 2;
    private static final int REM = 3;
    private static final int LAST_POINT_SECONDS = 60;

    private static final SensorProSleepManager INSTANCE = new SensorProSleepManager();

    public static SensorProSleepManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both public entry points run the same file-based analysis.
     */
    public void getSleepResult(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        getSleepResultFile(profile, startTime, endTime, callback);
    }

    public void getSleepResultV2(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        getSleepResultFile(profile, startTime, endTime, callback);
    }

    public void getSleepResultFile(UserProfile profile, int startTime, int endTime,
        SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        FileTransferInfo info = new FileTransferInfo(FileTransferInfo.FileType.SLEEPFILE, startTime, endTime);
        // Only the file named sleep_state.bin is kept from the device's list; other files of the
        // sleep type are not transferred.
        info.setFilterNameList(Collections.singletonList("sleep_state.bin"));
        TransFileService.getInstance().beginTransFile(info, new ITransferFileCallback() {
            @Override
            public void onProgress(int percent, int type, int index, int groupSize, int currentTransferIndex) {
                // Transfer percent is forwarded with 100 as the total.
                callback.onProgress(percent, 100);
            }

            @Override
            public void onResponse(int errorCode, Map<String, byte[]> files) {
                if (errorCode != 100000) {
                    callback.onResponse(errorCode, null);
                    return;
                }
                byte[] states = files.get("sleep_state.bin");
                // Success is reported to this callback as 0, not as the transfer's 100000.
                callback.onResponse(0, analyse(profile, DataConvertUtils.getDsStateTList(states)));
            }
        });
    }

    /**
     * 由睡眠状态点得到采样点与统计
     */
    static SleepAlgDetailData analyse(UserProfile profile, List<DsStateT> states) {
        List<SleepAlgSampleData> samples = new ArrayList<>();
        SleepAlgStatisticData statistic = new SleepAlgStatisticData();
        statistic.setAge(profile.getAge());
        statistic.setGender(profile.getGender());
        // Holds seconds per state, indexed by state value 0 to 3; states outside that range still
        // become samples but add to no total.
        int[] seconds = new int[4];
        for (int i = 0; i < states.size(); i++) {
            DsStateT state = states.get(i);
            SleepAlgSampleData sample = new SleepAlgSampleData();
            sample.setTime(state.getTimeStamp());
            sample.setStatus(state.getState());
            samples.add(sample);
            // Example: points at 1000 awake, 1300 light, 2500 deep and 3100 awake give durations
            // of 300, 1200, 600 and 60 seconds.
            long duration = i + 1 < states.size() ? states.get(i + 1).getTimeStamp() - state.getTimeStamp()
                : LAST_POINT_SECONDS;
            if (state.getState() >= LIGHT && state.getState() <= REM) {
                // Zero marks the value as not yet set, so the first light, deep or REM point fixes
                // the fall-asleep time; in the example it is 1300.
                if (statistic.getFallAsleepTime() == 0) {
                    statistic.setFallAsleepTime(state.getTimeStamp());
                }
                // Overwritten by each later sleep point, so it ends as the end of the last sleep
                // point: 2500 + 600 = 3100 in the example.
                statistic.setWakeUpTime(state.getTimeStamp() + duration);
            }
            if (state.getState() >= AWAKE && state.getState() <= REM) {
                seconds[state.getState()] += (int) duration;
            }
        }
        // Integer division truncates: the example gives 20 light, 10 deep, 0 REM and (300 + 60) /
        // 60 = 6 awake minutes.
        statistic.setLightSleepMinutes(seconds[LIGHT] / 60);
        statistic.setDeepSleepMinutes(seconds[DEEP] / 60);
        statistic.setRemSleepMinutes(seconds[REM] / 60);
        statistic.setAwakeMinutes(seconds[AWAKE] / 60);
        SleepAlgDetailData data = new SleepAlgDetailData();
        data.setSleepAlgSampleDataArray(samples);
        List<SleepAlgStatisticData> statistics = new ArrayList<>();
        List<Integer> errors = new ArrayList<>();
        // With no sleep point, the statistics list stays empty and the error list holds
        // ERR_NO_SLEEP; otherwise the error list is empty.
        if (statistic.getFallAsleepTime() == 0) {
            errors.add(ERR_NO_SLEEP);
        } else {
            statistics.add(statistic);
        }
        data.setSleepAlgStatisticDataArray(statistics);
        data.setErrCodeArr(errors);
        return data;
    }
}
