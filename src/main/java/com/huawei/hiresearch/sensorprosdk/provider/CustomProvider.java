/*
 * Exposes the SDK's configurable sensor collection features: starting and stopping ECG, PPG,
 * blood-pressure and SpO2 collection, fetching SpO2 history, alarm clocks, and registering
 * real-time data listeners. Most public methods first check AuthValidUtils and then forward to the
 * CustomUniteService singleton, wrapping the caller's SensorProCallback with
 * ErrorMsgConvertUtils.convertCallback. SpO2 history and the combined start methods branch on
 * isWatch(), which reads the current device's support entry, to pick between the common-file
 * channel and the file-transfer channel. The instance flags hasECG and hasPPG are set by
 * startActiveAndOfflineCustomData and read by registerFeatureDataCallback, so collection should be
 * started before that listener is registered for the ECG parser or PPG filter to be prepared.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.example.createvascularalg.alg.CardiovascularAlg;
import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.common.utils.CheckUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.alarm.AlarmClock;
import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.EcgAtrialActiveData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProEcgSceneConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.config.SensorProUniteConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.ActiveAtrialEcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.SensorData;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.CommandHexBuilder;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProRealtimeAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.DataConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.RawOsaDataUtils;
import com.huawei.hiresearch.sensorprosdk.provider.interfaces.ICustomProvider;
import com.huawei.hiresearch.sensorprosdk.service.alarm.AlarmService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.service.custom.CustomUniteService;
import com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.ECGParserUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TimeUtils;
import com.huawei.hiresearch.sensorprosdk.utils.filter.PpgFiltUtils;

import java.util.List;
import java.util.Map;

/**
 * Description 灵活配置采集数据的对外类
 *
 */
public class CustomProvider implements ICustomProvider {
    private static final String TAG = "CustomProvider";

    /**
     * Unite service singleton that carries every configuration, start/stop command and listener
     * registration issued by this provider.
     */
    private CustomUniteService mCustomUnitService;

    /**
     * Static, so it is shared by every instance; it stays empty until one of the two active-start
     * methods sets it to "RawData_" followed by the formatted current time.
     */
    public static String recordFileName = "";/*采集原始数据存储文件名*/

    /**
     * Common-file transfer singleton, used by the watch SpO2 path and by customTransferFile.
     */
    private CommonFileTransService commonFileTransService;

    /**
     * Set to true by startActiveAndOfflineCustomData when ECG is requested; nothing in this class
     * sets it back to false, so it stays true for later registrations on the same instance.
     */
    private boolean hasECG = false;
    /**
     * Same lifetime as hasECG, but for PPG; read both when registering the feature listener and on
     * every frame it receives.
     */
    private boolean hasPPG = false;

    /**
     * Only fetches the service singletons, so constructing a provider sends nothing to the device.
     */
    public CustomProvider() {
        mCustomUnitService = CustomUniteService.getInstance();
        commonFileTransService = CommonFileTransService.getInstance();
    }

    /**
     * SpO2 history over the common-file channel, chosen by getCustomSpo2Data when isWatch() is
     * true; raw bytes are parsed by DataConvertUtils.
     */
    private void getSpo2DataHistoryCommonTrans(int start, int end, @NonNull SensorProTransFileCallback<List<Spo2RawData>> callback) {
        // Requests the WATCHGT2_SPO2 file type restricted to the caller's start..end window.
        CommonFileInfoTask commonFile = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_SPO2,
                start, end);
        commonFileTransService.transfer(commonFile, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int chunkNo, int totalChunkNum, int percent) {
                // Chunk progress is relayed through CommandHexBuilder, so the caller sees progress
                // before the single final onResponse.
                CommandHexBuilder.notifyProgress(chunkNo, totalChunkNum, percent, callback);
            }

            @Override
            public void onResponse(int retCode, byte[] spo2Content) {
                // 100000 is the only code treated as success; success with no content still
                // answers code 0 but with a null list, so callers must accept success without
                // data.
                if (100000 == retCode) {
                    if (spo2Content != null) {
                        callback.onResponse(0, DataConvertUtils.getSpo2RawDataList(spo2Content));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    // Every other code is mapped through ErrorMsgConvertUtils before it reaches
                    // the caller, and the data is null.
                    int errorCode = ErrorMsgConvertUtils.convert(retCode);
                    callback.onResponse(errorCode, null);
                }
            }
        });
    }


    /**
     * SpO2 history over the file-transfer channel for non-watch devices; the transfer yields a map
     * of named byte arrays instead of one array.
     */
    private void getSpo2DataHistoryTrans(int start, int end, @NonNull SensorProTransFileCallback<List<Spo2RawData>> callback) {
        FileTransferInfo mFileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.OSARaw, start, end);
        TransFileService.getInstance().beginTransFile(mFileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int fileCurrentNo, int fileTotalNum, int fileTransProgress,
                                   int fileTransCurrentNo, int fileTransCurrentTotalNum) {
                // Only the file-level counters and overall progress are forwarded; the per-file
                // chunk counters are dropped.
                CommandHexBuilder.notifyProgress(fileCurrentNo, fileTotalNum, fileTransProgress, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> resultMap) {
                if (100000 == errCode) {
                    // Only the "osa_raw_data.bin" entry is read, other entries in the map are
                    // ignored, and a missing entry gives success with null data.
                    if (resultMap != null && resultMap.get("osa_raw_data.bin") != null) {
                        byte[] raw_data = resultMap.get("osa_raw_data.bin");
                        // Parsed with RawOsaDataUtils.getSpo2RawDataBand, a different parser from
                        // the one used on the common-file path.
                        callback.onResponse(0,
                                RawOsaDataUtils.getSpo2RawDataBand(raw_data));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    int errorCode = ErrorMsgConvertUtils.convert(errCode);
                    callback.onResponse(errorCode, null);
                }
            }
        });
    }

    /**
     * Decides the transfer and start path by the device item type of the current device's support
     * entry, looked up by device name.
     */
    private boolean isWatch() {
        DeviceInfo curDev = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (curDev != null) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), curDev.getDeviceName());
            if (supportVersion != null) {
                // Accepts types 1, 2, 7, 9 and anything from 100 up; for example 7 gives true, 3
                // gives false and 150 gives true.
                return (supportVersion.getDeviceItemType() == 1
                        || supportVersion.getDeviceItemType() == 2
                        || supportVersion.getDeviceItemType() == 7
                        || supportVersion.getDeviceItemType() == 9
                        || supportVersion.getDeviceItemType() >= 100);
            }
        }
        // No connected device or no support entry counts as not a watch, which sends callers down
        // the non-watch branch.
        return false;
    }

    /**
     * 进入夜间血压采集
     *
     */
    public void EnterNightBloodPressureCollectCustomData(@NonNull SensorProCallback<byte[]> callback) {
        // Every auth-checked method follows this pattern: with an invalid auth state it answers
        // 120002 with null data and returns before any command is sent.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Argument 1 enters night blood-pressure collection; the exit method below sends 0 through
        // the same call.
        mCustomUnitService.configBloodPressure(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 退出夜间血压采集
     *
     */
    public void ExitNightBloodPressureCollectCustomData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Same command as the enter method, with 0 selecting exit.
        mCustomUnitService.configBloodPressure(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 清除待机采集数据
     *
     * @param callback
     */
    @Override
    public void clearCustomData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Clears with mode 0, which is the same as calling the overload clearCustomData(0,
        // callback) at the end of the class.
        mCustomUnitService.clearCustomConfigCollectedData(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 设置闹钟
     *
     * @param alarmClockList alarmClockList
     * @param callback       回调
     */
    @Override
    public void configAlarmClock(List<AlarmClock> alarmClockList, SensorProCallback<byte[]> callback) {
        // No auth check here; the list is handed to AlarmService as given.
        AlarmService.getInstance().configAlarmClock(alarmClockList, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 配置spo2功能
     *
     * @param functionSwitch 功能开关
     * @param callback       回调
     */
    @Override
    public void configSpo2(int functionSwitch, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // functionSwitch is passed through unchanged; no range check is done here.
        mCustomUnitService.configSpo2(functionSwitch, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 通用文件传输
     *
     * @param chunkType 数据类型
     * @param callback 回调
     */
    public void customTransferFile(int chunkType, int commonFileStartTime, String commonFileEndTime, int chunkAttribute, @NonNull SensorProTransFileCallback<byte[]> callback) {
        // Builds the task straight from the caller's values; note that the end time is a String
        // while the start time is an int.
        CommonFileInfoTask commonFile = new CommonFileInfoTask(chunkType, commonFileStartTime,
                commonFileEndTime, chunkAttribute);
        commonFileTransService.transfer(commonFile, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int chunkNo, int totalChunkNum, int percent) {
                // Progress is relayed the same way as on the SpO2 common-file path.
                CommandHexBuilder.notifyProgress(chunkNo, totalChunkNum, percent, callback);
            }

            @Override
            public void onResponse(int retCode, byte[] commonFileResult) {
                if (100000 == retCode) {
                    if (commonFileResult != null) {
                        // On success the bytes are returned untouched, and null content also comes
                        // back as code 0.
                        callback.onResponse(0, commonFileResult);
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    // Unlike the SpO2 paths, failure codes here reach the caller without going
                    // through ErrorMsgConvertUtils.
                    callback.onResponse(retCode, null);
                }
            }
        });
    }

    /**
     * SPO2
     *
     */
    public void getCustomSpo2Data(int startTime, int endTime, @NonNull SensorProTransFileCallback<List<Spo2RawData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // The channel choice is made from the device connected at call time, so it must be
        // connected when this is called for the right path to be taken.
        if (isWatch()) {
            LogUtils.info(TAG, "getCustomSpo2Data isWatch()");
            getSpo2DataHistoryCommonTrans(startTime, endTime, callback);
        } else {
            getSpo2DataHistoryTrans(startTime, endTime, callback);
        }
    }

    /**
     * 查询闹钟
     *
     * @param callback 回调
     */
    @Override
    public void queryAlarmClock(@NonNull SensorProCallback<List<AlarmClock>> callback) {
        // No auth check; the AlarmService reply is converted and handed back.
        AlarmService.getInstance().queryAlarmClock(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 查询采集配置
     *
     * @param callback
     */
    @Override
    public void readCustomConfigMessage(@NonNull SensorProCallback<CollectTaskStatus> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Reads the device's current collection task status after the auth check.
        mCustomUnitService.readCollectConfigInfo(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 监听早搏数据变化
     *
     * @param atrialCallback
     */
    public void registerAtrialEcgActiveData(int hand, @NonNull SensorProRealtimeAtrialCallback<EcgAtrialActiveData> atrialCallback){
        // Prepares the ECG parser with mode 1 before listening; if that fails, the failure is only
        // logged, no listener is registered and atrialCallback is never called.
        boolean initAlgFlag = ECGParserUtils.initAlg(1);
        if (!initAlgFlag) {
            LogUtils.info(TAG, "算法初始化失败");
            return;
        }

        // Clears data the parser kept from an earlier session so old samples are not combined with
        // the new stream.
        ECGParserUtils.clearSaveData();

        mCustomUnitService.registerFeatureCallback(new IBaseResponseCallback<FeatureData>() {
            @Override
            public void onResponse(int errCode, FeatureData featureData) {
                LogUtils.info(TAG, "featureData err_code : " + errCode);
                // Only success frames that carry ECG info go to the parser; frames without ECG
                // info are dropped silently, and accelerometer data is only logged.
                if (100000 == errCode) {
                    if (featureData != null) {
                        if (featureData.getEcgInfo() != null) {
                            LogUtils.info(TAG, "featureData ecg : " + featureData.getEcgInfo());
                            if (featureData.getSensorData() != null) {
                                LogUtils.info(TAG, "featureData acc : " + featureData.getSensorData().getAccDataArray());
                            }
                            // The caller's hand value and atrialCallback go straight to the
                            // parser, which reports combined results through that callback.
                            ECGParserUtils.compositeEcgData(false, hand, featureData, atrialCallback);
                        }
                    }
                } else {
                    // Any non-success code is reported through onError with no data.
                    atrialCallback.onError(errCode);
                }
            }
        });
    }

    /**
     * 注册线下采集数据回调函数
     *
     * @param byteCallback
     */
    @Override
    public void registerCallback(SensorProCallback<byte[]> byteCallback) {
        // Plain pass-through: the error code and raw bytes from the service reach byteCallback
        // unchanged.
        mCustomUnitService.registerByteCallback(new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] customData) {
                byteCallback.onResponse(errCode, customData);
            }
        });
    }

    /**
     * 注册ecg数据变化回调函数
     *
     * @param ecgDataCallback
     */
    @Override
    public void registerEcgCallback(SensorProCallback<EcgData> ecgDataCallback) {
        // Pass-through of ECG data frames with the code unchanged.
        mCustomUnitService.registerEcgDataCallback(new IBaseResponseCallback<EcgData>() {
            @Override
            public void onResponse(int errCode, EcgData customData) {
                ecgDataCallback.onResponse(errCode, customData);
            }
        });
    }

    /**
     * 注册ecg和ppg合并及算法解析后的数据回调函数
     *
     * @param callback
     */
    public void registerFeatureDataCallback(SensorProCallback<FeatureData> callback) {
        // The parser is only prepared when an earlier start requested ECG; a parser init failure
        // returns before the listener is registered, so PPG setup is skipped as well.
        if (hasECG) {
            boolean initAlgFlag = ECGParserUtils.initAlg(1);
            if (!initAlgFlag) {
                LogUtils.info(TAG, "算法初始化失败");
                return;
            }
            ECGParserUtils.clearSaveData();
        }
        if (hasPPG) {
            // Prepares the cardiovascular algorithm with the same fixed arguments as
            // registerPPGActiveData uses with type 1, and clears the PPG filter history so
            // filtering restarts from an empty state.
            CardiovascularAlg.AlgInitPara(1, "{}", 0.0F);
            PpgFiltUtils.clear();
        }
            // The flags are read again on each frame, so a later start on the same instance that
            // sets a flag also changes how already-registered frames are handled.
            mCustomUnitService.registerFeatureCallback(new IBaseResponseCallback<FeatureData>() {
                @Override
                public void onResponse(int errCode, FeatureData featureData) {
                    // Unlike the other listeners, the ECG and PPG steps run without checking for
                    // the success code first.
                    if (hasECG) {
                        if (featureData != null) {
                            if (featureData.getEcgInfo() != null) {
                                LogUtils.info(TAG, "featureData ecg : " + featureData.getEcgInfo());
                                if (featureData.getSensorData() != null) {
                                    LogUtils.info(TAG, "featureData acc : " + featureData.getSensorData().getAccDataArray());
                                }
                                // The hand argument is fixed at 1 here, unlike
                                // registerAtrialEcgActiveData, which takes it from the caller.
                                ECGParserUtils.compositeEcgData(false, 1, featureData, new SensorProRealtimeAtrialCallback() {
                                    @Override
                                    public void onDataChanged(ActiveAtrialEcgInfo data) {
                                        // Converts the parser's Double samples to ints with
                                        // intValue, which truncates toward zero: 12.9 becomes 12
                                        // and -3.7 becomes -3.
                                        int[] ecgData = new int[data.getEcgData().size()];
                                        for (int i = 0; i < data.getEcgData().size(); i++) {
                                            ecgData[i] = ((Double) data.getEcgData().get(i)).intValue();
                                        }
                                        EcgInfo info = new EcgInfo();
                                        info.setEcgTimeStamp(data.getEcgTimeStamp());
                                        info.setEcgData(ecgData);
                                        // Replaces the frame's ECG info in place, so the frame
                                        // passed on at the end carries parsed samples only if this
                                        // ran before that delivery.
                                        featureData.setEcgInfo(info);
                                    }

                                    @Override
                                    public void onError(int errCode) {
                                        // Parser errors are reported with null data, and the frame
                                        // itself is still passed on at the end of the listener.
                                        callback.onResponse(errCode, null);
                                    }

                                    // Left empty; in this path results arrive only through
                                    // onDataChanged.
                                    @Override
                                    public void onResponse(int errCode, Object o) {

                                    }
                                });
                            }
                        }
                    }

                    if (hasPPG) {
                        if (featureData != null) {
                            if (featureData.getSensorData() != null) {
                                LogUtils.info(TAG, "featureData ppg : " + featureData.getSensorData());
                                // The PPG array is taken from the same SensorData that the ECG
                                // step only logged.
                                PPGDataArray ppgDataArray = featureData.getSensorData().getPpgDataArray();
                                if (ppgDataArray != null) {
                                    // Filtered G1 values replace the raw ones in place, keyed by
                                    // the array's timestamp so the filter can continue across
                                    // frames.
                                    ppgDataArray.setPpgG1Values(PpgFiltUtils.addPpgFilterData(ppgDataArray.getTimeStamp(),
                                            ppgDataArray.getPpgG1Values()));
                                    LogUtils.info(TAG, "featureData ppg 滤波后: " + JSON.toJSONString(ppgDataArray));
                                } else {
                                    // A missing PPG array is logged but does not stop the frame
                                    // from being delivered.
                                    LogUtils.error(TAG, "ppgDataArray == null");
                                }
                            }
                        }
                    }

                    // Every frame reaches the caller with the service's own code, including error
                    // codes and null frames, after whichever enabled steps ran.
                    callback.onResponse(errCode, featureData);
                }
            });
    }


    /**
     * 注册ppg数据变化回调函数
     *
     * @param ppgType  算法类型
     * @param callback
     */
    public void registerPPGActiveData(int ppgType, @NonNull SensorProCallback<FeatureData> callback) {
        // The caller's ppgType selects the algorithm setup, and the filter history is cleared
        // before any frame arrives.
        CardiovascularAlg.AlgInitPara(ppgType, "{}", 0.0F);
        PpgFiltUtils.clear();
        mCustomUnitService.registerFeatureCallback(new IBaseResponseCallback<FeatureData>() {
            @Override
            public void onResponse(int errCode, FeatureData featureData) {
                LogUtils.info(TAG, "featureData err_code : " + errCode);
                // Only success frames are processed; any other code is passed on with null data.
                if (100000 == errCode) {
                    if (featureData != null) {
                        if (featureData.getSensorData() != null) {
                            LogUtils.info(TAG, "featureData ppg : " + featureData.getSensorData());
                            PPGDataArray ppgDataArray = featureData.getSensorData().getPpgDataArray();
                            // A frame is delivered only when it has both a PPG array and G1
                            // values; otherwise it is logged and the caller hears nothing for that
                            // frame.
                            if (ppgDataArray != null && ppgDataArray.getPpgG1Values() != null) {
                                // G1 values are overwritten with the filtered series before
                                // delivery, so the caller never sees the raw G1 samples.
                                ppgDataArray.setPpgG1Values(PpgFiltUtils.addPpgFilterData(ppgDataArray.getTimeStamp(),
                                        ppgDataArray.getPpgG1Values()));
                                LogUtils.info(TAG, "featureData ppg1 滤波后: " + JSON.toJSONString(ppgDataArray));
                                callback.onResponse(errCode, featureData);
                            } else {
                                LogUtils.error(TAG, "ppgDataArray == null");
                            }
                        }
                    }
                } else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }

    /**
     * 注册单次传感器数据变化回调函数
     *
     * @param sensorCallback
     */
    @Override
    public void registerSensorCallback(SensorProCallback<SensorData> sensorCallback) {
        // Pass-through of single sensor-task frames with the code unchanged.
        mCustomUnitService.registerSensorTaskCallback(new IBaseResponseCallback<SensorData>() {
            @Override
            public void onResponse(int errCode, SensorData customData) {
                sensorCallback.onResponse(errCode, customData);
            }
        });
    }

    /**
     * 选择不同的功耗
     *
     * @param powerConsumption
     */
    public void setPowerConsumption(int powerConsumption, @NonNull SensorProCallback<byte[]> callback) {
        // No auth check; the power mode value is forwarded as given.
        mCustomUnitService.setPowerConsumption(powerConsumption, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * Records which streams were requested for the later feature listener, then starts collection
     * on the path that suits the device.
     */
    public void startActiveAndOfflineCustomData(@NonNull SensorProUniteCollectTypeConfigure collectTypeInfo,
                                                @NonNull SensorProUniteCollectTypeConfigure stringCollectTypeInfo,
                                                SensorProUnitePPGConfigure sensorProUnitePPGConfigure,
                                                @NonNull SensorProCallback<byte[]> callback) {
        // Flags are only raised here, never cleared, so a later start without ECG leaves hasECG
        // true.
        if (collectTypeInfo.isCollectEcg()) {
            hasECG = true;
        }
        if (collectTypeInfo.isCollectPpg()) {
            hasPPG = true;
        }
        // Watch devices get both type configurations; on other devices stringCollectTypeInfo is
        // not used and the older start command is sent.
        if (isWatch()) {
            startActiveCollectCustomData(collectTypeInfo, stringCollectTypeInfo, sensorProUnitePPGConfigure, callback);
        } else {
            startCollectCustomData(collectTypeInfo, sensorProUnitePPGConfigure, callback);
        }
    }

    public void startActiveCollectCustomData(@NonNull SensorProUniteCollectTypeConfigure collectTypeInfo,
                                             @NonNull SensorProUniteCollectTypeConfigure stringCollectTypeInfo,
                                             SensorProUnitePPGConfigure sensorProUnitePPGConfigure,
                                             @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // A new record name is generated before the command is sent, so each active start replaces
        // the shared static name, even if the device later rejects the start.
        recordFileName = "RawData_" + TimeUtils.formatTime(System.currentTimeMillis());
        mCustomUnitService.startActiveAndOfflineCustomData(collectTypeInfo, stringCollectTypeInfo, sensorProUnitePPGConfigure,
                ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 被动进入血压采集
     *
     */
    public void startBloodPressureCollectCustomData(int intervalTime, int startTime, int endTime, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Sends two commands in order, enable with the interval, then the time window with mode 3;
        // the caller's callback is wrapped separately for each, so it can be answered once per
        // command.
        mCustomUnitService.configAmbulatoryBloodPressure(1, intervalTime, ErrorMsgConvertUtils.convertCallback(callback));
        mCustomUnitService.configAmbulatoryTimeIntervalBloodPressure(3, startTime, endTime, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 启动线下采集传感器数据
     *
     * @param collectSensorCommand 传感器数据配置
     * @param sensorProUnitePPGConfigure PPG配置
     * @param callback 回调接口
     */
    @Override
    public void startCollectCustomData(@NonNull SensorProUniteCollectTypeConfigure collectSensorCommand, SensorProUnitePPGConfigure sensorProUnitePPGConfigure, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Offline collection start; both configurations are forwarded unchanged after the auth
        // check.
        mCustomUnitService.startCollectCustomConfigData(collectSensorCommand, sensorProUnitePPGConfigure, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 开启心电采集
     *
     * @param configurationData
     */
    @Override
    public void startCollectEcgData(@NonNull SensorProEcgSceneConfigure configurationData, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // ECG scene configuration is forwarded unchanged after the auth check.
        mCustomUnitService.startCollectECGConfigData(configurationData, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 启动心电/ppg线上单独或者混合采集、线下采集（新的接口）
     *
     * @param callback 回调接口
     */
    public void startNewActiveAndOfflineCustomData(@NonNull SensorProUniteCollectTypeConfigure collectTypeInfo,
                                                   @NonNull SensorProUniteCollectTypeConfigure stringCollectTypeInfo,
                                                   SensorProUniteConfigure sensorProUniteConfigure,
                                                   @NonNull SensorProCallback<byte[]> callback) {
        // Same watch branching as startActiveAndOfflineCustomData, but it does not set hasECG or
        // hasPPG, so the feature listener keeps whatever flags earlier calls left.
        if (isWatch()) {
            startNewActiveCollectCustomData(collectTypeInfo, stringCollectTypeInfo, sensorProUniteConfigure, callback);
        } else {
            startNewCollectCustomData(collectTypeInfo, sensorProUniteConfigure, callback);
        }
    }

    /**
     * 启动心电/ppg线上单独采集（新的接口）
     *
     * @param callback 回调接口
     */
    public void startNewActiveCollectCustomData(@NonNull SensorProUniteCollectTypeConfigure collectTypeInfo,
                                                @NonNull SensorProUniteCollectTypeConfigure stringCollectTypeInfo,
                                                SensorProUniteConfigure sensorProUnitePPGConfigure,
                                                @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Refreshes the shared record name in the same way as the older active start.
        recordFileName = "RawData_" + TimeUtils.formatTime(System.currentTimeMillis());
        mCustomUnitService.startNewActiveAndOfflineCustomData(collectTypeInfo, stringCollectTypeInfo, sensorProUnitePPGConfigure,
                ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 启动混合采集（通用）
     *
     * @param callback 回调接口
     */
    public void startNewCollectCustomData(@NonNull SensorProUniteCollectTypeConfigure collectSensorCommand,
                                          SensorProUniteConfigure sensorProUniteConfigure,
                                          @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            return;
        }
        // Sends the combined start command with the newer unified configuration object.
        mCustomUnitService.startNewCollectCustomCombineConfigData(collectSensorCommand, sensorProUniteConfigure, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 被动退出血压采集
     *
     */
    public void stopBloodPressureCollectCustomData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Zeros turn off both the interval mode and the time window, mirroring the two commands of
        // the start method, and the callback is again wrapped once per command.
        mCustomUnitService.configAmbulatoryBloodPressure(0, 0, ErrorMsgConvertUtils.convertCallback(callback));
        mCustomUnitService.configAmbulatoryTimeIntervalBloodPressure(0, 0, 0, ErrorMsgConvertUtils.convertCallback(callback));
    }


    /**
     * 停止灵活配置数据采集/停止心电和ppg混合采集
     *
     * @param callback 回调接口
     */
    @Override
    public void stopCollectCustomData(@NonNull SensorProCallback<byte[]> callback) {
        // No auth check; this is the stop for both configurable collection and combined ECG/PPG
        // collection.
        mCustomUnitService.stopCollectCustomConfigData(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 停止心电采集
     *
     */
    @Override
    public void stopCollectEcgData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Stops only the ECG collection after the auth check.
        mCustomUnitService.stopEcgCollectCustomConfigData(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 清除待机采集数据
     *
     * @param collectTypeMode
     */
    public void clearCustomData(int collectTypeMode, @NonNull SensorProCallback<byte[]> callback){
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002, null);
            return;
        }
        // Overload that lets the caller choose the mode; the one-argument clearCustomData always
        // uses 0.
        mCustomUnitService.clearCustomConfigCollectedData(collectTypeMode, ErrorMsgConvertUtils.convertCallback(callback));
    }
}
