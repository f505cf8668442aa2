/*
 * Exposes motion, workout, intensity, sleep-linked fitness and sedentary data from the connected
 * device by forwarding each request to service singletons and adapting their replies for the
 * caller. Most public methods first check authorization and answer 120002 without touching a
 * service when it fails; registerRealtimeCallback, noticeRealTimeWorkOut, switchMotionStatus and
 * getSedentary skip that check. Service codes are mapped through ErrorMsgConvertUtils, and 100000
 * is the success case, reported as 0 with decoded data in the file-transfer paths. Some requests
 * chain asynchronous calls: getDetailMotionData fetches a sleep-state file before syncing detail
 * data, and getLastWorkoutSumData walks the record list, record statistics and detail data in turn
 * before answering the caller.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.common.utils.CheckUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.HeartRateZone;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.UserProfileConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.sedentary.SedentaryData;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.Intensity;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.RealTimeWorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.SingleWorkoutSum;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecord;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecordStatistics;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutDetailData;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.CommandHexBuilder;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.DataConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.interfaces.IMotionProvider;
import com.huawei.hiresearch.sensorprosdk.service.atrial.AtrialHeartService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransFileResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.service.custom.CustomUniteService;
import com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService;
import com.huawei.hiresearch.sensorprosdk.service.fitness.FitnessService;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.service.workout.WorkOutService;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.FileRecordUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MotionProvider implements IMotionProvider {
    private static final String TAG = "MotionProvider";
    /**
     * Each service is taken from its getInstance accessor when the provider is constructed, and
     * most requests below go through these fields; getLastWorkoutSumData and the device-type
     * checks call other services' accessors directly.
     */
    private final FitnessService mFitnessService = FitnessService.getInstance();
    private final WorkOutService mWorkOutService = WorkOutService.getInstance();
    private final CustomUniteService customUniteService = CustomUniteService.getInstance();
    private final TransFileService transFileService = TransFileService.getInstance();
    private final CommonFileTransService commonFileTransService = CommonFileTransService.getInstance();

    @Override
    public void registerRealtimeCallback(SensorProCallback<RealTimeWorkoutData> callback) {
        // Wraps the caller's callback so each real-time workout update arrives with its error code
        // converted by ErrorMsgConvertUtils, while the data object is passed through unchanged.
        mWorkOutService.registerRealTimeCallback(new IBaseResponseCallback<RealTimeWorkoutData>() {
            @Override
            public void onResponse(int errCode, RealTimeWorkoutData data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), data);
            }
        });
    }

    @Override
    public void noticeRealTimeWorkOut(int openFlag) {
        // The reply to this notice is discarded, so callers get no indication of whether the
        // device accepted openFlag.
        mWorkOutService.noticeMotionMsg(openFlag, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
            }
        });
    }

    @Override
    public void switchMotionStatus(int operationFlag, int sportModeID, @NonNull SensorProCallback<byte[]> callback) {
        // operationFlag 0 calls noticeMotionRun with 1 and any other value calls it with 4. Only
        // the 0 path withholds data on failure, forwarding it just when errCode is 100000 and null
        // otherwise; the other path always forwards whatever data came back.
        if (operationFlag == 0) {
            mWorkOutService.noticeMotionRun(1, sportModeID, new IBaseResponseCallback<byte[]>() {
                @Override
                public void onResponse(int errCode, byte[] data) {
                    if (errCode == 100000) {
                        callback.onResponse(ErrorMsgConvertUtils.convert(errCode), data);
                    } else {
                        callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                    }
                }
            });
        } else {
            mWorkOutService.noticeMotionRun(4, sportModeID, new IBaseResponseCallback<byte[]>() {
                @Override
                public void onResponse(int errCode, byte[] data) {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), data);
                }
            });
        }
    }

    /**
     * When authorization is not valid the caller gets 120002 and the fitness service is never
     * called; otherwise the service reply is adapted by convertCallback. configHeartRateRange and
     * configAppWorkOut below use the same gate.
     */
    public void configUserProfile(UserProfileConfig userProfile, final SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mFitnessService.configUserProfile(userProfile, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void configHeartRateRange(final HeartRateZone heartRateZone, final SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mFitnessService.configHeartRateRange(heartRateZone, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void configAppWorkOut(int type, final SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // This one goes to the custom unite service rather than the fitness service used by the
        // two config methods above.
        customUniteService.configAppWorkOut(type, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void getSportIntensity(int startTime, int endTime, SensorProTransFileCallback<List<Intensity>> callback) {
        // Checks run in a fixed order, each answering once and returning: authorization (120002),
        // then a range where startTime is not below endTime, e.g. 500 to 500 (120003), then device
        // health (120007). Only after all three pass is the transfer path chosen.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getBandIntensityRawData()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!mFitnessService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        // Devices classed by isWatch or isMolley read intensity through the common-file service
        // and decode with the flag true; every other device uses the band file transfer and
        // decodes with false.
        if (isWatch() || isMolley()) {
            getWatchIntensity(startTime, endTime, callback);
        } else {
            getBandIntensity(startTime, endTime, callback);
        }
    }

    /**
     * Requests the INTENSITY file for the range and reads only the entry named
     * strength_raw_data.bin from the returned name-to-bytes map.
     */
    private void getBandIntensity(int startTime, int endTime, final SensorProTransFileCallback<List<Intensity>> callback) {
        FileTransferInfo fileTransferInfo =
            new FileTransferInfo(FileTransferInfo.FileType.INTENSITY, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int toltal, int currentNum, int totalLength, int currentSize, int serial) {
                CommandHexBuilder.reportProgress(toltal, currentNum, totalLength, callback);
            }

            @Override
            public void onResponse(int errorCode, Map<String, byte[]> map) {
                // On 100000 the caller gets code 0 even when the expected file is absent, in which
                // case the data is null; any other code is converted and the data is null.
                if (100000 == errorCode) {
                    byte[] fileData = map.get("strength_raw_data.bin");
                    if (fileData != null) {
                        callback.onResponse(0, DataConvertUtils.getIntensity(fileData, false));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
        });
    }

    private void getWatchIntensity(int startTime, int endTime, final SensorProTransFileCallback<List<Intensity>> callback) {
        CommonFileInfoTask commonFileInfoTask =
            new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.INTENSITY, startTime, endTime);
        // Unlike the band path, the common-file service delivers one byte array rather than a map
        // of named files, so no file-name lookup is needed.
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int toltal, int currentNum, int totalLength) {
                CommandHexBuilder.reportProgress(toltal, currentNum, totalLength, callback);
            }

            @Override
            public void onResponse(int errorCode, byte[] data) {
                if (100000 == errorCode) {
                    if (data != null) {
                        callback.onResponse(0, DataConvertUtils.getIntensity(data, true));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
        });
    }

    /**
     * Returns true for device item types 1, 2, 9 and any value of 100 or more; false when there is
     * no current device, no support entry for its name, or any other type.
     */
    private boolean isWatch() {
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion versionInfo =
                CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (versionInfo != null) {
                int deviceItemType = versionInfo.getDeviceItemType();
                if (deviceItemType == 1) {
                    return true;
                }
                if (deviceItemType == 2) {
                    return true;
                }
                if (deviceItemType == 9) {
                    return true;
                }
                if (deviceItemType >= 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isWatch but matches only item type 7, so the two checks never both return
     * true for one device.
     */
    private boolean isMolley() {
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion versionInfo =
                CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (versionInfo != null) {
                int deviceItemType = versionInfo.getDeviceItemType();
                if (deviceItemType == 7) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getDetailMotionData(int startTime, int endTime, final SensorProCallback<FitnessDetailData> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // A past endTime is raised to the current epoch second, so the range always reaches now; a
        // future endTime is kept as given.
        if (endTime < (int) (System.currentTimeMillis() / 1000)) {
            endTime = (int) (System.currentTimeMillis() / 1000);
        }
        FileTransferInfo fileTransferInfo =
            new FileTransferInfo(FileTransferInfo.FileType.SLEEPFILE, startTime - 24 * 60 * 60, endTime);
        ArrayList<String> filterList = new ArrayList<>();
        filterList.add("sleep_state.bin");
        fileTransferInfo.setFilterNameList(filterList);
        // endTime was reassigned above, so the anonymous class needs this unchanging copy;
        // startTime is never reassigned and is captured directly.
        final int finalEndTime = endTime;
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int toltal, int currentNum, int totalLength, int currentSize, int serial) {
            }

            @Override
            public void onResponse(int errorCode, Map<String, byte[]> map) {
                if (errorCode == 100000) {
                    byte[] bytes = map.get("sleep_state.bin");
                    List<DsStateT> dsStateTList = null;
                    // A missing or empty sleep file leaves the list null, and the fitness sync
                    // below still runs with null states.
                    if (bytes != null && bytes.length > 0) {
                        dsStateTList = DataConvertUtils.getDsStateTList(bytes);
                        for (DsStateT dsStateT : dsStateTList) {
                            LogUtils.info(TAG, "dsStateT" + dsStateT.toString());
                        }
                    }
                    // The sync uses the original startTime, not the widened one, so only the sleep
                    // file request reaches back a day.
                    mFitnessService.syncFitnessDetailData(startTime, finalEndTime, dsStateTList,
                        ErrorMsgConvertUtils.convertCallback(callback));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
        });
    }

    @Override
    public void getTodayTotalMotion(@NonNull SensorProCallback<TodayMotionDataArray> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mFitnessService.syncFitnessTodayData(ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void getSingleMotionRecords(int startTime, int endTime, SensorProCallback<List<WorkOutRecord>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mWorkOutService.getSingleMotionReport(startTime, endTime, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void getSingleMotionStaticMsg(int workoutRecordId, SensorProCallback<WorkOutRecordStatistics> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mWorkOutService.getSingleMotionStaticMsg(workoutRecordId, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void getMotionMsgDetail(WorkOutRecord workOutRecord, final SensorProTransFileCallback<List<WorkoutData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mWorkOutService.getMotionMsgDetail(workOutRecord, new ITransFileResponseCallback<List<WorkoutData>>() {
            @Override
            public void onProgress(int currentNum, int totalNum) {
                // Detail-transfer progress is forwarded with currentNum, totalNum and a fixed 1 as
                // the three progress arguments.
                CommandHexBuilder.reportProgress(currentNum, totalNum, 1, callback);
            }

            @Override
            public void onResponse(int errorCode, List<WorkoutData> workoutDataList) {
                if (errorCode == 100000) {
                    callback.onResponse(0, workoutDataList);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
        });
    }

    /**
     * Builds a summary of the workout found in the window time to time + 360 in three asynchronous
     * steps: record list, record statistics, then per-sample detail data. singleWorkoutSum is
     * created here and filled in place by the later steps before it is handed to the caller.
     */
    public void getLastWorkoutSumData(int time, @NonNull SensorProCallback<SingleWorkoutSum> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Device health is checked through AtrialHeartService here, not through the fitness
        // service used by getSportIntensity.
        if (!AtrialHeartService.getInstance().checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        LogUtils.info(TAG, "getLastWorkoutSumData," + "start time:" + time + "," + "end time:" + (time + 60 * 6));
        SingleWorkoutSum singleWorkoutSum = new SingleWorkoutSum();
        // For time 1000 the record query covers 1000 to 1360.
        mWorkOutService.getSingleMotionReport(time, time + 60 * 6, (errorCode, recordList) -> {
            if (errorCode != 100000) {
                LogUtils.error(TAG, "getLastWorkoutSumData step1 getSingleMotionReport error= " + errorCode);
                callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                return;
            }
            // A null or empty record list is answered with code 0 and null data rather than an
            // error.
            if (null == recordList || recordList.size() <= 0) {
                LogUtils.error(TAG, "getLastWorkoutSumData success bug data is null");
                callback.onResponse(0, null);
                return;
            }
            // Only the first record returned is used, and a record whose id and index count are
            // both 0 is treated as no workout.
            final WorkOutRecord workOutRecord = recordList.get(0);
            if (workOutRecord.getWorkout_record_id() == 0 && workOutRecord.getWorkout_index_count() == 0) {
                LogUtils.error(TAG, "getLastWorkoutSumData success bug data is null");
                callback.onResponse(0, null);
                return;
            }
            // Inside this lambda this is the enclosing MotionProvider, which StaticMsgCallback
            // needs in order to reach the private onStaticMsgResult.
            mWorkOutService.getSingleMotionStaticMsg(workOutRecord.getWorkout_record_id(),
                new StaticMsgCallback(this, workOutRecord, singleWorkoutSum, callback));
        });
    }

    /**
     * Carries the step-one state into the statistics reply and hands all of it, plus the service's
     * code and statistics, to the provider's onStaticMsgResult.
     */
    static class StaticMsgCallback implements IBaseResponseCallback<WorkOutRecordStatistics> {

        /**
         * Caller's callback, answered exactly once by onStaticMsgResult or by its detail-data
         * step.
         */
        private SensorProCallback<SingleWorkoutSum> callback;

        /**
         * Summary shared with the step-two and step-three handlers, which fill it in place.
         */
        private SingleWorkoutSum singleWorkoutSum;

        /**
         * Record chosen in step one; its id later selects the matching detail data.
         */
        private WorkOutRecord workOutRecord;

        /**
         * Provider whose private handler receives the statistics reply.
         */
        private MotionProvider mMotionProvider;


        StaticMsgCallback(MotionProvider motionProvider,WorkOutRecord workOutRecord, SingleWorkoutSum singleWorkoutSum, SensorProCallback<SingleWorkoutSum> callback) {
            mMotionProvider = motionProvider;
            this.callback = callback;
            this.singleWorkoutSum = singleWorkoutSum;
            this.workOutRecord = workOutRecord;
        }

        @Override
        public void onResponse(int i, WorkOutRecordStatistics workOutRecordStatistic) {
            mMotionProvider.onStaticMsgResult(this.callback, this.singleWorkoutSum, this.workOutRecord, i, workOutRecordStatistic);
        }
    }

    /**
     * Step two fails with the converted code on any non-100000 result and answers 0 with null when
     * statistics are missing. Otherwise it fills minimum and maximum heart rate from elements 0
     * and 1 of the peak array and attaches the statistics before requesting detail data.
     */
    private void onStaticMsgResult(SensorProCallback<SingleWorkoutSum> callback, SingleWorkoutSum singleWorkoutSum, WorkOutRecord workOutRecord, int errorCode, WorkOutRecordStatistics workOutRecordStatistics) {
        if (errorCode != 100000) {
            LogUtils.error(TAG, "getLastWorkoutSumData step2 getSingleMotionStaticMsg error= " + errorCode);
            callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
            return;
        }
        if (null == workOutRecordStatistics) {
            LogUtils.error(TAG, "getLastWorkoutSumData step2 getSingleMotionStaticMsg  success bug data is null");
            callback.onResponse(0, null);
            return;
        }
        int[] workoutHrabsPeak = workOutRecordStatistics.getWorkout_HrABS_peak();
        singleWorkoutSum.setMinHeartRate(workoutHrabsPeak[0]);
        singleWorkoutSum.setMaxHeartRate(workoutHrabsPeak[1]);
        singleWorkoutSum.setRecordStatistics(workOutRecordStatistics);
        // Step three never fails the request: its errorCode is not inspected, and the summary is
        // always delivered with code 0, carrying whichever heart-rate fields were set.
        mWorkOutService.getMotionMsgDetail(workOutRecord, new ITransFileResponseCallback<List<WorkoutData>>() {
            @Override
            public void onResponse(int errorCode, List<WorkoutData> workoutDataList) {
                int average = 0;
                // The average is set only when some detail data arrived; with a null or empty list
                // avgHeartRate is not touched here.
                if (null != workoutDataList && workoutDataList.size() > 0) {
                    for (WorkoutData data : workoutDataList) {
                        // Only entries whose workout id matches the chosen record count, and if
                        // several match each overwrites average so the last one wins. Integer
                        // division truncates, e.g. rates 60 and 61 sum to 121 and give 60.
                        if (data.getWorkoutId() == workOutRecord.getWorkout_record_id()) {
                            List<WorkoutDetailData> workoutDetailDataList = data.getDetailDataList();
                            int heartRateSum = 0;
                            for (WorkoutDetailData workoutDetailData : workoutDetailDataList) {
                                heartRateSum += workoutDetailData.getHr();
                            }
                            // An empty sample list skips the division, avoiding a divide-by-zero
                            // and leaving average at its previous value.
                            if (!workoutDetailDataList.isEmpty()) {
                                average = heartRateSum / workoutDetailDataList.size();
                            }
                        }
                    }
                    singleWorkoutSum.setAvgHeartRate(average);
                }
                callback.onResponse(0, singleWorkoutSum);
            }

            // Progress of this internal transfer is not passed on to the caller.
            @Override
            public void onProgress(int currentNum, int totalNum) {

            }
        });
    }

    /**
     * Requests the SEDENTARY file for the range and decodes longsit_raw_data.bin. The names of all
     * received files, and the raw sedentary bytes, are also written out through FileRecordUtils
     * with the prefixes shown.
     */
    public void getSedentary(int startTime, int endTime, final SensorProTransFileCallback<List<SedentaryData>> callback) {
        FileTransferInfo fileTransferInfo =
            new FileTransferInfo(FileTransferInfo.FileType.SEDENTARY, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int toltal, int currentNum, int totalLength, int currentSize, int serial) {
                CommandHexBuilder.reportProgress(toltal, currentNum, totalLength, callback);
            }

            @Override
            public void onResponse(int errorCode, Map<String, byte[]> map) {

                StringBuilder builder = new StringBuilder();
                // A null map is reported with null data.
                if (map == null) {
                    LogUtils.info(TAG, "getSedentary,objData == null ");
                    // Even with a null map the code is still mapped: 100000 becomes 0 and anything
                    // else is converted.
                    callback.onResponse(100000 == errorCode ? 0 : ErrorMsgConvertUtils.convert(errorCode), null);
                    return;
                }
                for (String s : map.keySet()) {
                    builder.append(s);
                    builder.append(System.lineSeparator());
                }
                // The file-name listing is saved before the error code is examined, so it is
                // written for failed transfers too.
                FileRecordUtils.saveToSdFile(builder.toString(), "sedentary_file_name_");
                if (100000 == errorCode) {
                    byte[] fileData = map.get("longsit_raw_data.bin");
                    if (fileData != null) {
                        // new String decodes the raw bytes with the platform default charset to
                        // produce the text that is saved.
                        FileRecordUtils.saveToSdFile(new String(fileData), "longsit_raw_data_");
                        callback.onResponse(0, DataConvertUtils.getSedentaryData(fileData, false));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
        });
    }
}
