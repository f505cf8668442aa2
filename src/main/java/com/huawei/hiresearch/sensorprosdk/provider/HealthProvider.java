/*
 * Routes an app's health-data requests to the wearable's services and returns results through
 * callbacks. Most public methods first check AuthValidUtils, then the time range and device
 * health, and then either send a command or start a history transfer. History transfers take one
 * of two paths, picked at call time by the is* device helpers. TransFileService returns a map from
 * file name to bytes. CommonFileTransService returns one byte array, which DataConvertUtils or
 * RawOsaDataUtils turn into typed lists. The transfer layer's success code 100000 is reported to
 * callers as 0; other codes mostly go through ErrorMsgConvertUtils.convert.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import com.google.gson.Gson;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.example.createvascularalg.alg.CardiovascularAlg;
import com.huawei.hiresearch.sensorprosdk.BuildConfig;
import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.common.utils.CheckUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialHistoryInfoClone;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialResult;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialResultInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.DeviceMeasureRstBean;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;
import com.huawei.hiresearch.sensorprosdk.datatype.audio.AudioData;
import com.huawei.hiresearch.sensorprosdk.datatype.barometer.BarometerData;
import com.huawei.hiresearch.sensorprosdk.datatype.battery.BatteryInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.bloodpressure.BloodPressureInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.DataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.HealthDataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.ActiveAtrialEcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.gps.GpsData;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.motionsensor.GaitPostureHistoryData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.RRIRawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.SleepAllData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.CommandHexBuilder;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialResultCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProRealtimeAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.DataConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.RawOsaDataUtils;
import com.huawei.hiresearch.sensorprosdk.provider.interfaces.IHealthProvider;
import com.huawei.hiresearch.sensorprosdk.service.atrial.ArtrialTaskService;
import com.huawei.hiresearch.sensorprosdk.service.atrial.ArtrialTaskServiceImpl;
import com.huawei.hiresearch.sensorprosdk.service.atrial.AtrialHeartService;
import com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ICommonTransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.service.custom.CustomUniteService;
import com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService;
import com.huawei.hiresearch.sensorprosdk.service.fitness.FitnessService;
import com.huawei.hiresearch.sensorprosdk.service.sleep.SensorProSleepManager;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;
import com.huawei.hiresearch.sensorprosdk.sleep.utils.SleepConvertUtils;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.CommonUtil;
import com.huawei.hiresearch.sensorprosdk.utils.CommonUtils;
import com.huawei.hiresearch.sensorprosdk.utils.ECGParserUtils;
import com.huawei.hiresearch.sensorprosdk.utils.FileRecordUtils;
import com.huawei.hiresearch.sensorprosdk.utils.GsonUtils;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TimeUtils;
import com.huawei.hiresearch.sensorprosdk.utils.filter.PpgFiltUtils;
import com.study.apnea.manager.AlgorithmDataManager;
import com.study.apnea.model.bean.algorithm.OsaAppInputS;
import com.study.apnea.model.bean.algorithm.OsaAppOutputS;
import com.study.heart.model.bean.AtrialDataInfoClone;
import com.study.heart.model.bean.PeriodAlgRstBean;
import com.study.heart.model.bean.HeartRateAlgResultBeanTest;
import com.study.heart.model.bean.PeriodPpgRstBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 医疗数据服务端接口
 *
 */
public class HealthProvider implements IHealthProvider {
    private final String TAG = "HealthProvider";

    /**
     * Source of the atrial commands and of checkDeviceHealth. That health check gates the atrial
     * history and the map-based transfers for sleep, respiration, RRI, continuous temperature and
     * wear state. The same object is handed to taskService in the constructor.
     */
    private final AtrialHeartService atrialHeartService;

    private SensorProCallback atrialCallback;

    private List<AtrialDataInfoClone> mAtrialDataList;

    /**
     * Transfer path that delivers a map from file name to bytes. Each caller picks its own entry
     * by name, such as sleep_state.bin, temperature.bin or hwd_raw_data.bin. Its tasks are stopped
     * by stopAllSyncing.
     */
    private final TransFileService transFileService;

    /**
     * Transfer path that delivers one byte array per CommonFileInfoTask. Several methods call
     * CommonFileTransService.getInstance() directly instead of using this field. They reach the
     * same object only if getInstance hands back one shared instance.
     */
    private final CommonFileTransService commonFileTransService;

    private final SensorProSleepManager mSleepManager;
    /**
     * Runs the realtime collections set up by the start and stop methods and holds the HR, RRI,
     * SpO2, ECG and feature notification registrations. Its hasECG and hasPPG answers decide how
     * registerFeatureDataCallback processes each frame.
     */
    private final CustomUniteService mCustomUnitService;

    /**
     * Receives the int switch values of the sleep-status notices, the continuous heart-rate switch
     * and the scientific-sleep switch.
     */
    private final FitnessService fitnessService;

    /**
     * Fetches every service through getInstance and builds taskService on the same
     * atrialHeartService. This makes the timed atrial task and the direct atrial commands share
     * one service object. Nothing is sent to the device here.
     */
    public HealthProvider() {
        this.atrialHeartService = AtrialHeartService.getInstance();
        this.transFileService = TransFileService.getInstance();
        this.commonFileTransService = CommonFileTransService.getInstance();
        this.mSleepManager = SensorProSleepManager.getInstance();
        this.mCustomUnitService = CustomUniteService.getInstance();
        this.fitnessService = FitnessService.getInstance();
        this.taskService = new ArtrialTaskServiceImpl(atrialHeartService);
    }

    private boolean hasECG = false;
    private boolean hasPPG = false;
    /**
     * 健康数据采集
     *
     * @param configure 配置参数
     * @param callback  结果回调
     */
    @Override
    public void startRealtimeMeasureData(DataCollectConfigure configure, @NonNull SensorProCallback<byte[]> callback) {
        // The authorization check comes first wherever it appears. An unauthorized caller
        // therefore gets 120002 before any parameter or device check, and no command is sent.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // A fresh configuration is built on every call. Only the RRI, HR and SpO2 switches and the
        // timeout are copied from the caller. Storage on the wearable is forced off, and no RRI
        // interval or wear collection is set, unlike startMeasureData.
        SensorProUniteCollectTypeConfigure configureParam = new SensorProUniteCollectTypeConfigure();
        configureParam.setCollectRRI(configure.isRriSwitch());
        configureParam.setCollectHr(configure.isHrSwitch());
        configureParam.setCollectSpo2(configure.isSpo2Swich());
        //实时测量时，不需要暂存手表
        configureParam.setStorageFile(false);
        configureParam.setRealtimeMesureTimeOut(configure.getMeasureTimeOut());
        // The second argument is null. The service's code is run through
        // ErrorMsgConvertUtils.convert before the caller sees it, while the byte payload is
        // forwarded untouched.
        mCustomUnitService.startCollectCustomConfigData(configureParam, null, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }

    /**
     * Older form of the realtime start. The single isSaveInWear flag drives both file storage on
     * the wearable and wear collection, so with the flag off neither happens. The RRI collection
     * period is passed on as the RRI interval.
     */
    @Override
    @Deprecated
    public void startMeasureData(HealthDataCollectConfigure configure, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        SensorProUniteCollectTypeConfigure configureParam = new SensorProUniteCollectTypeConfigure();
        configureParam.setCollectRRI(configure.isRriSwitch());
        configureParam.setCollectHr(configure.isHrSwitch());
        configureParam.setCollectSpo2(configure.isSpo2Swich());
        configureParam.setStorageFile(configure.isSaveInWear());
        configureParam.setRriInterval(configure.getRriCollectPeriod());
        configureParam.setCollectWear(configure.isSaveInWear());
        configureParam.setRealtimeMesureTimeOut(configure.getMeasureTimeOut());

        mCustomUnitService.startCollectCustomConfigData(configureParam, null, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }

    /**
     * 停止健康数据采集
     *
     * @param callback 结果回调
     */
    @Override
    public void stopMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // This is the same stop call that stopEcgMeasureData makes. It takes no argument naming a
        // collection, so whatever session the unite service is running is the one asked to stop.
        mCustomUnitService.stopCollectCustomConfigData(new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }
    /**
     * 测量心率/血氧 告知手表用户状态为睡眠状态
     *
     * @param callback 结果回调
     */
    @Override
    public void notifyAsleep(@NonNull SensorProCallback<byte[]> callback) {
        // The notice value is 0 here and 1 in notifyAwake. The callback is adapted by
        // ErrorMsgConvertUtils.convertCallback rather than by an inline adapter like the start
        // methods use.
        fitnessService.notifySleepStatus(0, ErrorMsgConvertUtils.convertCallback(callback));
    }
    /**
     * 测量心率/血氧 告知手表用户状态为从睡眠状态切回醒来状态
     *
     * @param callback 结果回调
     */
    @Override
    public void notifyAwake(@NonNull SensorProCallback<byte[]> callback) {
        fitnessService.notifySleepStatus(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 手环心率实时测量开关
     *
     * @param callback 结果回调
     */
    @Override
    public void openHrActualSwitch(@NonNull SensorProCallback<byte[]> callback) {
        // Switch values run the other way from the sleep notices: 1 opens and 0 closes. The
        // scientific-sleep switch below uses the same pairing.
        fitnessService.setSustainedHeartRate(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 手环心率实时测量关闭
     *
     * @param callback 结果回调
     */
    @Override
    public void closeHrActualSwitch(@NonNull SensorProCallback<byte[]> callback) {
        fitnessService.setSustainedHeartRate(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 科学睡眠开关设置接口
     * @param callback 结果回调
     */
    @Override
    public void openScientificSleepSwitch(@NonNull SensorProCallback<byte[]> callback){
        LogUtils.info(TAG, "enter provider openScientificSleepSwitch()");
        fitnessService.setScientificSleepSwitch(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 关闭科学睡眠开关接口
     * @param callback 结果回调
     */
    @Override
    public void closeScientificSleepSwitch(@NonNull SensorProCallback<byte[]> callback){
        fitnessService.setScientificSleepSwitch(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * ecg数据采集
     *
     * @param time 数据采集时长
     * @param callback 结果回调
     */
    @Override
    public void startEcgMeasureData(long time, @NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // ECG collection turns on only the ECG switch and sets parseData to false. The time
        // argument becomes the realtime measurement timeout.
        SensorProUniteCollectTypeConfigure configureParam = new SensorProUniteCollectTypeConfigure();
        configureParam.setCollectEcg(true);
        configureParam.setParseData(false);
        configureParam.setRealtimeMesureTimeOut(time);
        mCustomUnitService.startCollectCustomConfigData(configureParam, null, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }
    /**
     * ecg数据采集
     *
     * @param callback 结果回调
     */
    @Override
    public void startEcgMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Same as the timed overload, but the timeout is left unset, so whatever value
        // SensorProUniteCollectTypeConfigure holds on construction applies.
        SensorProUniteCollectTypeConfigure configureParam = new SensorProUniteCollectTypeConfigure();
        configureParam.setCollectEcg(true);
        configureParam.setParseData(false);
        mCustomUnitService.startCollectCustomConfigData(configureParam, null, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }
    /**
     * 停止ecg数据采集
     *
     * @param callback 结果回调
     */
    @Override
    public void stopEcgMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        mCustomUnitService.stopCollectCustomConfigData(new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] objData) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), objData);
            }
        });
    }



    /**
     *  后台监测房颤测量开始
     *
     * @param callback 结果回调
     */
    public void openBackgroundAtriaMeasure(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // After authorization, checkDeviceHealth must pass; otherwise 120007 is reported.
        // getBarometerData's log labels that code as device not connected.
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        // Value 1 opens background monitoring. closeBackgroundAtrialMeasure sends 2 to the same
        // switch, not 0.
        atrialHeartService.setAtrialBackgroundSwitch(1, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), data);
            }
        });
    }
    /**
     *  后台监测房颤测量结束
     *
     * @param callback 结果回调
     */
    public void closeBackgroundAtrialMeasure(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }
        atrialHeartService.setAtrialBackgroundSwitch(2, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), data);
            }
        });
    }

    /**
     *  后台监测房颤获取开关状态
     *
     * @param callback 结果回调
     */
    public void getBackgroundAtriaState(@NonNull SensorProCallback<String> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        // The raw status bytes are turned into a hex string by HEXUtils.byteToHex before delivery,
        // so callers read the state from text. The conversion runs whatever the code is.
        atrialHeartService.getAtrialBackgroundSwitchStatus(new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(errCode), HEXUtils.byteToHex(data));
            }
        });
    }

    /**
     * start到房颤数据
     */
    @Override
    public void startAtriaMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // The single measurement starts with byte 0x01 and stops with 0x02, both through
        // setAtrialSingleMeasure. Only the authorization check comes before it.
        atrialHeartService.setAtrialSingleMeasure((byte) 0x01, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * stop数据房颤
     */
    @Override
    public void stopAtriaMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        atrialHeartService.setAtrialSingleMeasure((byte) 0x02, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * 房颤历史数据获取
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  结果回调
     */
    public void getAtrialHistory(final int startTime, final int endTime,
                                 @NonNull SensorProAtrialCallback<AtrialHistoryInfoClone,
                                         DeviceMeasureRstBean> callback) {
        // Checks run in a fixed order: authorization (120002), range (120003), then device health
        // (120007). The range check fails whenever startTime is not strictly before endTime, so
        // equal bounds are rejected too. After that the callback goes straight to the service.
        // getAtrialData and getAtrialInfoData reuse this method, so their callers see the same
        // codes.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getAtrialHistory()  startTime  endTime  is null,return");
            callback.onResponse(120003, null, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null, null);
            return;
        }
        atrialHeartService.getAtrialHistory(startTime, endTime, callback);
    }


    /**
     * 获取实时心率数据
     *
     * @param hrDataCallback hr callback
     */
    @Override
    public void registerNotificationHRCallback(SensorProCallback<HrData> hrDataCallback) {
        // Only hands the wrapped callback to the unite service. None of the register methods start
        // a collection.
        mCustomUnitService.registerNotificationHRCallback(ErrorMsgConvertUtils.convertCallback(hrDataCallback));
    }

    /**
     * 实时RR间期数据
     *
     * @param digCallback rri callback
     */
    @Override
    public void registerNotificationRRICallback(SensorProCallback<RRIData> digCallback) {
        mCustomUnitService.registerNotificationRRiCallback(ErrorMsgConvertUtils.convertCallback(digCallback));
    }

    /**
     * 实时spo2数据
     *
     * @param digCallback sp2 callback
     */
    @Override
    public void registerNotificationSpo2Callback(SensorProCallback<RealTimeSpo2Data> digCallback) {
        mCustomUnitService.registerNotificationSpo2Callback(ErrorMsgConvertUtils.convertCallback(digCallback));
    }

    /**
     * 获取实时ecg数据
     *
     * @param analysisCallback ecg callback
     */
    @Override
    public void registerNotificationECGCallback(SensorProCallback<EcgInfo> analysisCallback) {
        mCustomUnitService.registerEcgInfoCallback(ErrorMsgConvertUtils.convertCallback(analysisCallback));
    }

    /**
     * 获取实时房颤检测结果
     *
     * @param atrialCallback atrial callback
     */
    @Override
    public void registerNotificationAtrialCallback(SensorProCallback<List<AtrialDataInfo>> atrialCallback) {
        // Unlike the other registrations, atrial results are registered with atrialHeartService
        // rather than the unite service.
        atrialHeartService.registerAtrialCallback(ErrorMsgConvertUtils.convertCallback(atrialCallback));
    }

    /**
     * 获取实时feature相关数据 （包含ppg、ecg、加速度acc 等）
     *
     * @param callback feature callback
     */
    public void registerFeatureDataCallback(SensorProCallback<FeatureData> callback) {
        // Algorithm setup happens once, at registration, based on the streams the unite service
        // reports at that moment. With ECG present, ECGParserUtils.initAlg(1) must succeed and its
        // saved data is then cleared. If that init fails, the method returns after a log without
        // registering, so the caller's callback never runs.
        boolean isHaveECG = mCustomUnitService.hasECG();
        if (isHaveECG) {
            boolean isSuccess = ECGParserUtils.initAlg(1);
            if (!isSuccess) {
                LogUtils.info(TAG, "算法初始化失败");
                return;
            }
            ECGParserUtils.clearSaveData();
        }

        boolean isHavePpg = mCustomUnitService.hasPPG();
        if (isHavePpg) {
            // PPG setup calls the cardiovascular algorithm init with the fixed arguments shown and
            // clears PpgFiltUtils, so the filter starts empty for this registration.
            CardiovascularAlg.AlgInitPara(1, "{}", 0.0f);
            PpgFiltUtils.clear();
        }

        // Frames are changed in place before delivery. PPG filtering rewrites the G1 values inside
        // the same FeatureData. When ECG is present, the frame is delivered only from the ECG
        // compositor's onDataChanged, never directly from here.
        mCustomUnitService.registerFeatureCallback(new IBaseResponseCallback<FeatureData>() {
            @Override
            public void onResponse(int errCode, FeatureData featureData) {
                // hasPPG and hasECG are read again for every frame. The path taken therefore
                // follows the unite service's state at that moment, which can differ from its
                // state when the algorithms were set up.
                if (mCustomUnitService.hasPPG()) {
                    if (featureData != null && featureData.getSensorData() != null) {
                        LogUtils.info(TAG, "featureData err_code " + errCode + " ppg : " + featureData.getSensorData());
                        // addPpgFilterData receives the timestamp and G1 values, and its result
                        // replaces the G1 array. Callers thus get filtered G1 samples, while the
                        // other PPG channels stay as they came.
                        PPGDataArray ppgDataArray = featureData.getSensorData().getPpgDataArray();
                        // 滤波
                        ppgDataArray.setPpgG1Values(PpgFiltUtils.addPpgFilterData(ppgDataArray.getTimeStamp(),
                                ppgDataArray.getPpgG1Values()));
                        LogUtils.info(TAG, "featureData ppg 滤波后: " + JSON.toJSONString(ppgDataArray));
                    } else {
                        LogUtils.info(TAG, "featureData ppg null");
                    }

                }
                if (mCustomUnitService.hasECG()) {
                    if (featureData != null && featureData.getEcgInfo() != null) {
                        LogUtils.info(TAG, "featureData err_code " + errCode + " ecg : " + featureData.getEcgInfo());
                        if (featureData.getSensorData() != null) {
                            LogUtils.info(TAG, "featureData acc : " + featureData.getSensorData().getAccDataArray());
                        }
                        // The compositor receives the current hasPPG, the same mode value 1 given
                        // to initAlg, and the frame. Its output comes back through the three
                        // methods below, and its onResponse is ignored.
                        ECGParserUtils.compositeEcgData(mCustomUnitService.hasPPG(), 1, featureData, new SensorProRealtimeAtrialCallback() {
                            @Override
                            public void onDataChanged(ActiveAtrialEcgInfo activeAtrialEcgInfo) {
                                EcgInfo ecgInfo = new EcgInfo();
                                ecgInfo.setEcgTimeStamp(activeAtrialEcgInfo.getEcgTimeStamp());
                                // Each Double sample is cut to int by intValue, which truncates
                                // toward zero: 12.9 becomes 12 and -3.7 becomes -3. The new
                                // EcgInfo replaces the frame's own ECG. The frame is then
                                // delivered with the outer errCode.
                                int[] ecgData = new int[activeAtrialEcgInfo.getEcgData().size()];
                                for (int i = 0; i < activeAtrialEcgInfo.getEcgData().size(); i++) {
                                    ecgData[i] = new Double((Double) activeAtrialEcgInfo.getEcgData().get(i)).intValue();
                                }
                                ecgInfo.setEcgData(ecgData);
                                featureData.setEcgInfo(ecgInfo);
                                callback.onResponse(errCode, featureData);
                            }

                            @Override
                            public void onResponse(int errCode, Object data) {
                            }

                            @Override
                            public void onError(int err_code) {
                                // Compositor error 9 is swallowed. Any other code reaches the
                                // caller with a null frame, without passing through
                                // ErrorMsgConvertUtils.
                                if (err_code != 9) {
                                    callback.onResponse(err_code, null);
                                }
                            }
                        });

                    } else {
                        // ECG is present but this frame has no ECG info, so the frame, possibly
                        // null, is passed on with the service's code.
                        LogUtils.info(TAG, "featureData null");
                        callback.onResponse(errCode, featureData);
                    }

                } else {
                    // Without ECG the frame goes straight to the caller, already PPG-filtered when
                    // PPG is present.
                    callback.onResponse(errCode, featureData);
                }

            }
        });
    }

    /**
     * 房颤数据获取接口
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  返回结果
     */
    public void getAtrialData(int startTime, int endTime, @NonNull SensorProAtrialResultCallback<AtrialResult> callback) {
        // Reuses getAtrialHistory and maps each history entry to one AtrialResult, forwarding
        // progress unchanged. Validation failures there arrive here with null data and fall to the
        // else branch. The caller then sees 120002, 120003 or 120007 with a null list.
        getAtrialHistory(startTime, endTime, new SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean>() {
            @Override
            public void onProgress(int offset, int total) {
                callback.onProgress(offset, total);
            }

            @Override
            public void onResponse(int errCode, AtrialHistoryInfoClone atrialHistoryInfoClone, DeviceMeasureRstBean measureRstBean) {
                if (atrialHistoryInfoClone != null && atrialHistoryInfoClone.getAtrialData() != null) {
                    List<AtrialResult> atrialList = new ArrayList<>();
                    List<AtrialDataInfoClone> atrialDataList = atrialHistoryInfoClone.getAtrialData();
                    for (int i = 0, len = atrialDataList.size(); i < len; i++) {
                        AtrialResult atrialResult = new AtrialResult();
                        PPGSamplePointClone ppgClone = atrialDataList
                                .get(i).getPpgData();

                        PeriodPpgRstBean ppgRstBean = atrialDataList
                                .get(i).getHeartProcessResult();
                        // HeartRateAlgResultBean is read without a null check, so each entry must
                        // carry a heart-process result holding an algorithm bean. buildPPGBean
                        // depends on it as well.
                        HeartRateAlgResultBeanTest test = ppgRstBean.HeartRateAlgResultBean;
                        AtrialResultInfo info = buildPPGBean(DataConvertUtils.getGson(), ppgRstBean, test, ppgClone);
                        // Both labels start at 0 and are then adjusted by the history's
                        // isSupportAF flag. A value of 0 keeps supportAF at 0 and refines the
                        // fields below; any other value sets supportAF to 1 and keeps
                        // buildPPGBean's values.
                        info.setIsArtActLabel(0);
                        info.setSupportAF(0);
                        if (atrialHistoryInfoClone.getIsSupportAF() == 0) {
                            // array_hr_data holds highest, lowest and average at indexes 0, 1 and
                            // 2. For [150, 60, 89.6] the short casts give highest 150, lowest 60
                            // and average 89. The length check guards only this block.
                            if (test.getArray_hr_data() != null
                                    && test.getArray_hr_data().length > 2) {
                                info.setAveragehr((short) test.getArray_hr_data()[2]);
                                info.setHighesthr((short) test.getArray_hr_data()[0]);
                                info.setLowesthr((short) test.getArray_hr_data()[1]);
                            }
                            // When the inside arrays are present and non-empty, their JSON
                            // replaces the type and heart-rate text that buildPPGBean built from
                            // the index-limited arrays. Null or empty arrays leave the earlier
                            // text in place.
                            if (test.getTypeIdArrInside() != null
                                    && test.getTypeIdArrInside().length > 0) {
                                info.setTypeArr(DataConvertUtils.getGson()
                                        .toJson((Object) test.getTypeIdArrInside()));
                            }
                            if (test.getPpgHrValInside() != null
                                    && test.getPpgHrValInside().length > 0) {
                                info.setHeartRateArr(DataConvertUtils.getGson
                                        ().toJson(test.getPpgHrValInside()));
                            }
                        } else {
                            info.setSupportAF(1);
                        }
                        // Activity status is fixed at 1 for every entry, whatever the history
                        // reports.
                        info.setActivitystatus((byte) 1);
                        atrialResult.setAtrialData(info);
                        // The L suffix makes the product long, so a stamp of 1700000000 becomes
                        // 1700000000000 instead of wrapping around as an int would.
                        atrialResult.setStartTimeStamp(ppgRstBean.getTimeStamp() * 1000L);
                        atrialList.add(atrialResult);
                    }
                    // Entries are not filtered, so the list has one item per history entry. The
                    // history's own errCode is passed on as is.
                    callback.onResponse(errCode, atrialList, null);
                } else {
                    callback.onResponse(errCode, null, null);
                }
            }
        });
    }

    /**
     * Builds one AtrialResultInfo from a period result and its heart-rate algorithm bean, turning
     * the arrays into JSON text. The first array_hr_len elements of array_hr, array_hr_idx and
     * array_type_idx are copied. That length must not exceed any of those arrays, or
     * System.arraycopy throws. array_hr_data needs at least three entries. ppgClone may be null,
     * in which case the PPG field holds Gson's JSON for null.
     */
    final AtrialResultInfo buildPPGBean(Gson gson, PeriodPpgRstBean data, HeartRateAlgResultBeanTest test, PPGSamplePointClone ppgClone) {
        int arrayLen = test.getArray_hr_len();
        double[] hrArr = new double[arrayLen];
        double[] array_hr = new double[test.getArray_hr().length];
        // array_hr is copied element by element into a double array first, because
        // System.arraycopy needs matching array types for the later trim and
        // CommonUtil.double2Four takes doubles.
        for (int i = 0; i < test.getArray_hr().length; i++) {
            array_hr[i] = test.getArray_hr()[i];
        }
        System.arraycopy(array_hr, 0, hrArr, 0, arrayLen);
        int[] hrArrIdx = new int[arrayLen];
        System.arraycopy(test.getArray_hr_idx(), 0, hrArrIdx, 0, arrayLen);
        byte[] typeIdArr = new byte[arrayLen];
        System.arraycopy(test.getArray_type_idx(), 0, typeIdArr, 0, arrayLen);
        // Two Gson instances are in use. GsonUtils.getSpecialGson renders the heart-rate and the
        // inside and outside RR arrays; the gson argument renders every other field. Changing one
        // instance's settings does not affect the other's output.
        String heartRateArr = GsonUtils.getSpecialGson().toJson(CommonUtil.double2Four(hrArr));
        String insideArr = GsonUtils.getSpecialGson().toJson(test.getArray_inside_rr());
        String outsideArr = GsonUtils.getSpecialGson().toJson(CommonUtil.double2Four(test.getArray_outside_rr()));
        AtrialResultInfo info = new AtrialResultInfo();
        float[] hrData = test.getArray_hr_data();
        info.setAveragehr((short) hrData[2]);
        info.setHighesthr((short) hrData[0]);
        info.setLowesthr((short) hrData[1]);
        info.setTime(data.getTimeStamp());
        info.setType(test.getPredict_value());
        info.setTypeArr(gson.toJson((Object) typeIdArr));
        info.setHeartRateArr(heartRateArr);
        info.setHeartRateArrIdx(gson.toJson((Object) hrArrIdx));
        info.setInsideArr(insideArr);
        info.setOutsideArr(outsideArr);
        info.setPpgData(gson.toJson(ppgClone));
        info.setRriDataIdx(gson.toJson(test.getRriDataIdx()));
        info.setSqiDataIdx(gson.toJson(test.getSqiDataIdx()));
        info.setPoints(gson.toJson(test.getPoints()));
        info.setPredictProb(test.getPredict_prob());
        info.setSportStatus(test.getSportStatus());
        info.setIsPremBeat(test.getIsPremBeat());
        info.setPremPredictProb(test.getPremPredictProb());
        return info;
    }

    /**
     * 获取房颤信息
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  结果回调
     */
    public void getAtrialInfoData(int startTime, int endTime,
                                  @NonNull SensorProAtrialResultCallback<AtrialResultInfo> callback) {
        // Same flow as getAtrialData, but returns AtrialResultInfo objects without the
        // AtrialResult wrapper or start stamp. When isSupportAF is non-zero, it also sets
        // isArtActLabel to 1, which getAtrialData leaves at 0.
        getAtrialHistory(startTime, endTime, new SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean>() {
            @Override
            public void onProgress(int offset, int total) {
                callback.onProgress(offset, total);
            }

            @Override
            public void onResponse(int errCode, AtrialHistoryInfoClone atrialHistoryInfo, DeviceMeasureRstBean data1) {
                if ((atrialHistoryInfo != null) && (atrialHistoryInfo.getAtrialData() != null)) {
                    List<AtrialDataInfoClone> allAtrialDataList = atrialHistoryInfo
                            .getAtrialData();
                    // An empty data list is reported with code 0 and a null list.
                    if (allAtrialDataList == null || allAtrialDataList.isEmpty()) {
                        callback.onResponse(0, null, null);
                    } else {
                        AtrialResultInfo info = null;
                        List<AtrialResultInfo> atrialDataInfoList = new ArrayList<>();
                        for (int i = 0, len = allAtrialDataList.size(); i < len; i++) {
                            AtrialDataInfoClone atrialData = allAtrialDataList.get(i);
                            PeriodPpgRstBean ppgRstBean = atrialData.getHeartProcessResult();
                            HeartRateAlgResultBeanTest test = ppgRstBean.HeartRateAlgResultBean;
                            info = buildPPGBean(DataConvertUtils.getGson(), ppgRstBean, test, atrialData.getPpgData());
                            info.setSupportAF(0);
                            info.setIsArtActLabel(0);
                            if (atrialHistoryInfo.getIsSupportAF() == 0) {
                                info.setIsArtActLabel(0);
                                info.setSupportAF(0);
                                if (test.getArray_hr_data() != null
                                        && test.getArray_hr_data().length > 2) {
                                    info.setAveragehr((short) test.getArray_hr_data()[2]);
                                    info.setHighesthr((short) test.getArray_hr_data()[0]);
                                    info.setLowesthr((short) test.getArray_hr_data()[1]);
                                }
                                if (test.getTypeIdArrInside() != null
                                        && test.getTypeIdArrInside().length > 0) {
                                    info.setTypeArr(DataConvertUtils.getGson()
                                            .toJson((Object) test.getTypeIdArrInside()));
                                }
                                if (test.getPpgHrValInside() != null
                                        && test.getPpgHrValInside().length > 0) {
                                    info.setHeartRateArr(DataConvertUtils.getGson()
                                            .toJson(test.getPpgHrValInside()));
                                }
                            } else {
                                info.setSupportAF(1);
                                info.setIsArtActLabel(1);
                            }
                            info.setActivitystatus((byte) 1);
                            atrialDataInfoList.add(info);
                        }
                        // A list is reported with 0. When no history arrives, the errCode from the
                        // history call is passed on with a null result.
                        callback.onResponse(0, atrialDataInfoList, null);
                    }
                } else {
                    callback.onResponse(errCode, null, null);
                }
            }
        });
    }

    /**
     * 获取睡眠数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  结果回调
     */
    @Override
    public void getSleepDataHistory(final int startTime, final int endTime, final SensorProTransFileCallback<SleepAllData> callback) {
        // Validates like getAtrialHistory, including the atrial service's device-health check. It
        // then requests the sleep file set over the map-based transfer.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getSleepDataHistory()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.SLEEPFILE, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                // The caller gets offset, total and status through
                // CommandHexBuilder.notifyProgress. The current index and reply status are
                // dropped, as in every map-based transfer here.
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                // Parsing happens only for code 100000 with a non-empty map, and the result is
                // reported as 0. Any other case, including success with a null or empty map, goes
                // through ErrorMsgConvertUtils.convert with no data.
                if (100000 == errCode && fileDataInfo != null && fileDataInfo.size() > 0) {
                    SleepAllData sleepAllData = new SleepAllData();
                    if (fileDataInfo.containsKey("sleep_state.bin")) {
                        byte[] data = fileDataInfo.get("sleep_state.bin");
                        if (data != null && data.length > 0) {
                            sleepAllData.setDsStateTList(DataConvertUtils.getDsStateTList(data));
                        }
                    }
                    if (fileDataInfo.containsKey("sleep_data.bin")) {
                        byte[] data = fileDataInfo.get("sleep_data.bin");
                        // sleep_data.bin is parsed only after a state list was built from
                        // sleep_state.bin. Data that arrives without a usable state file is
                        // dropped. Missing keys leave their fields unset, yet the result is still
                        // reported with 0.
                        if (data != null && sleepAllData.getDsStateTList() != null) {
                            sleepAllData.setSleepPpgDataArray(DataConvertUtils.getSleepDataList(data));
                        }
                    }
                    // Clearing empties the map object the transfer service handed over, so every
                    // entry must be read before this line.
                    fileDataInfo.clear();
                    callback.onResponse(0, sleepAllData);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }
    /**
     * Audio is served only for devices that isWatch accepts; others get 120009. The authorization,
     * range and health checks live in getAudioDataCommon, so they run only for accepted devices.
     */
    public void getAudioData(int startTime, int endTime, SensorProTransFileCallback<List<AudioData>> callback) {
        if (isWatch()){
            LogUtils.info(TAG,"get audio by watch");
            getAudioDataCommon(startTime, endTime, callback);
        }else {
            callback.onResponse(120009, null);
        }

    }

    private void getAudioDataCommon(int startTime, int endTime, SensorProTransFileCallback<List<AudioData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.AUDIO, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                // Success is judged by the bytes, not by the code. Any non-null array is parsed
                // and reported as 0. A null array passes on the transfer's raw code without
                // ErrorMsgConvertUtils.convert. The barometer, STAG, temperature, respiration,
                // battery and blood-pressure single-array paths follow the same rule.
                if (objData != null) {
                    callback.onResponse(0, DataConvertUtils.getContinuousAudio(objData));
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }

    /**
     * 获取心率数据
     *
     * @param callback transfer file call back
     */
    @Override
    public void getHrDataHistory(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<HrData>> callback) {
        // The transport is chosen at call time. If isWatch, isMolley or isBand8 holds, the
        // single-array WATCHGT2_HR transfer is used; otherwise the map-based HR file. Each helper
        // looks the device up again, so one call can do up to three lookups.
        if (isWatch() || isMolley() || isBand8()){
            LogUtils.info(TAG,"getHrDataHistory isWatch() || isMolley() || isBand8()");
            getHrDataHistoryCommonTrans(startTime, endTime, callback);
        }else {
            getHrDataHistoryTrans(startTime, endTime, callback);
        }
    }

    /**
     * 获取RRI 数据
     *
     * @param callback transfer file call back
     */
    @Override
    public void getRriDataHistory(int startTime, int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        // Same routing as heart rate. Both branches end in
        // DataConvertUtils.getRriSamplePointCustom, applied to either the whole single array or
        // the dc_rri_data.bin entry.
        if (isWatch() || isMolley()|| isBand8()){
            LogUtils.info(TAG,"getRriDataHistory isWatch() || isMolley() || isBand8()");
            getRriDataHistoryCommTrans(startTime, endTime, callback);
        }else {
            getRriDataHistoryTrans(startTime, endTime, callback);
        }
    }

    /**
     * 获取温度数据
     *
     * @param callback transfer file call back
     */
    @Override
    public void getTemperatureData(final int startTime, final int endTime, final SensorProTransFileCallback<List<TemperatureData>> callback) {
        // Order matters. isWatch also accepts type 9 (matched by isGT3) and type 100 (matched by
        // isGT4). Testing isGT3, isMolley and isGT4 first is what sends those devices to the
        // TEMPERATURE_GT3 transfer. Other watches get the TEMPERATURE type, and everything else
        // the map-based temperature.bin file.
        if (isGT3() || isMolley()|| isGT4()){
            LogUtils.info(TAG,"getTemperatureData by gt3");
            getGt3TemperatureDataCommonTrans(startTime, endTime, callback);
        }else if (isWatch()){
            LogUtils.info(TAG,"getTemperatureData isWatch()");
            getTemperatureDataCommonTrans(startTime, endTime, callback);
        }else {
            getContinuousTemperatureDataTrans(startTime, endTime, callback);
        }
    }

    /**
     * 获取呼吸数据
     *
     * @param callback transfer file call back
     */
    @Override
    public void getRespirationData(int startTime, int endTime, SensorProTransFileCallback<List<RespirationData>> callback) {
        // Watches use the single-array respiration transfer, which picks its parser by isGT3 once
        // the bytes arrive. Other devices use the map-based respiration.bin file.
        if (isWatch()){
            LogUtils.info(TAG,"getRespirationData isWatch");
            getRespirationDataCommonTrans(startTime, endTime, callback);
        }else {
            getRespirationDataTrans(startTime, endTime, callback);
        }
    }

    /**
     * 获取体表电子仓数据
     */
    public void getBarometerData(int startTime, int endTime,SensorProTransFileCallback<List<BarometerData>> callback) {
        // Every device uses the single-array BARO transfer. The checks match the other
        // single-array paths, and each failure is logged by name before its code is reported.
        if (!AuthValidUtils.isAuthValidStatus()) {
            LogUtils.info(TAG, "getBarometerData  APP_NOT_AUTH");
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getBarometerData  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            LogUtils.info(TAG, "getBarometerData  DEVICE_NOT_CONNECTED");
            callback.onResponse(120007, null);
            return;
        }

        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.BARO, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    LogUtils.info(TAG, "getBarometerData onResponse null != objData");
                    callback.onResponse(0, DataConvertUtils.getBarometerData(objData));
                }else {
                    LogUtils.info(TAG, "getBarometerData onResponse null == objData err_code "+ errCode);
                    callback.onResponse(errCode, null);
                }
            }
        });
    }

    /**
     * 获取运动测量数据
     */
    public void getSTAGHistoryData(int startTime, int endTime,SensorProTransFileCallback<List<GaitPostureHistoryData>> callback){
            // Delegates straight to the single-array STAG transfer for every device; all checks
            // happen in the callee.
            LogUtils.info(TAG, " STAG !");
            getSTAGHistoryDataCommonTrans(startTime,endTime,callback);
    }

    /**
     * 运动测量数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback transfer file call back
     */
    private void getSTAGHistoryDataCommonTrans(final int startTime, final int endTime, SensorProTransFileCallback<List<GaitPostureHistoryData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.STAG, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    LogUtils.info(TAG, " getBoltData.size = " + objData.length);
                    // In debug builds the raw bytes are written to a file named with the formatted
                    // current time before parsing. The capture therefore exists even if
                    // processGaitPostureData throws.
                    if (BuildConfig.DEBUG) {
                        FileRecordUtils.saveRealTimeString(objData, "boltByte_" + TimeUtils.formatTime(System.currentTimeMillis()));
                    }
                    callback.onResponse(0, DataConvertUtils.processGaitPostureData(objData));
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }

    /**
     * 获取GPS数据
     */
    public void getGPSDataTrans(int startTime, int endTime,@NonNull SensorProTransFileCallback<List<GpsData>> callback){
        // Watches are refused with 120009 before the authorization check, so an unauthorized
        // caller on a watch still sees 120009. Other devices go through the map-based GPS
        // transfer.
        if (isWatch()){
            callback.onResponse(120009, null);
            LogUtils.info(TAG, "not support watch!");
            return;
        }
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "get gps data()  startTime  endTime  error");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.GPS, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                // On 100000 the research_gps.bin entry is fetched by name and handed to
                // DataConvertUtils.getGpsData as fetched, with the result reported as 0.
                if (100000 == errCode) {
                    LogUtils.error(TAG, "get gps success");
                    byte[] gpsByte = fileDataInfo.get("research_gps.bin");
                    callback.onResponse(0, DataConvertUtils.getGpsData(gpsByte));
                } else {
                    LogUtils.error(TAG, "get gps error:" +errCode);
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 获取血氧秒级数据
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param callback transfer file call back
     */
    public void getSpo2SecondsDataHistory(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2FilterAvgData>> callback){
        // Both SpO2 history methods route the same way and differ only in the single-array parser.
        // This one uses getSpo2SecondsFilterDataList; getSpo2DataHistory uses
        // getSpo2FilterDataList. Their map-based fallback, getSpo2DataHistoryTrans, is shared.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (isWatch() || isMolley() || isBand8()){
            LogUtils.info(TAG,"getSpo2SecondsDataHistory isWatch()||isMolley()||isBand8()");
            getSpo2SecondDataHistoryCommonTrans(startTime, endTime, callback);
        }else {
            getSpo2DataHistoryTrans(startTime, endTime, callback);
        }
    }
    /**
     * 获取血氧数据
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param callback transfer file call back
     */
    @Override
    public void getSpo2DataHistory(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (isWatch() || isMolley() || isBand8()){
            LogUtils.info(TAG,"getSpo2DataHistory isWatch() || isMolley() || isBand8()");
            getSpo2DataHistoryCommonTrans(startTime, endTime, callback);
        }else {
            LogUtils.info(TAG,"getSpo2DataHistory else");
            getSpo2DataHistoryTrans(startTime, endTime, callback);
        }
    }

    /**
     * 获取血氧秒级数据
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param callback transfer file call back
     *
     */
    public void getSpo2SecondsDataCommonTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2RawData>> callback){
        // Always uses the WATCHGT2_SPO2 single-array transfer, whatever the device, and yields
        // Spo2RawData through getSpo2SecondsFilterData. Its element type differs from that of the
        // two history methods above.
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_SPO2, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                // Success is judged by the code here. 100000 becomes 0 with parsed data, or 0 with
                // null when no bytes came; other codes go through ErrorMsgConvertUtils.convert.
                // The other SpO2, OSA and HR/RRI callbacks in this file follow the same rule.
                if (100000 == errCode) {
                    LogUtils.info(TAG,"get Spo2SecondsDataCommonTrans");
                    if (objData != null) {
                        callback.onResponse(0, DataConvertUtils.getSpo2SecondsFilterData(objData));
                    }else {
                        callback.onResponse(0, null);
                    }
                }else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    private void getSpo2SecondDataHistoryCommonTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_SPO2, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    LogUtils.info(TAG,"get Spo2SecondDataHistoryCommonTrans");
                    if (objData != null) {
                        callback.onResponse(0, DataConvertUtils.getSpo2SecondsFilterDataList(objData));
                    }else {
                        callback.onResponse(0, null);
                    }
                }else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    private void getSpo2DataHistoryCommonTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_SPO2, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    LogUtils.info(TAG,"get Spo2DataHistoryCommonTrans");
                    if (objData != null) {
                        callback.onResponse(0, DataConvertUtils.getSpo2FilterDataList(objData));
                    }else {
                        callback.onResponse(0, null);
                    }
                }else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 获取血氧数据（文件传输）
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param callback transfer file call back
     */
    private void getSpo2DataHistoryTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        // Reads the OSA raw file set over the map-based transfer and averages the osa_raw_data.bin
        // entry with RawOsaDataUtils.filterAvgData. A missing map or entry still counts as
        // success, with null data.
        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.OSARaw, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    if (fileDataInfo != null){
                        byte[] data = fileDataInfo.get("osa_raw_data.bin");
                        if (data != null)
                            callback.onResponse(0, RawOsaDataUtils.filterAvgData(data));
                        else
                            callback.onResponse(0, null);
                    }else
                        callback.onResponse(0, null);

                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 科学睡眠
     * @param profile 科学睡眠配置
     * @param startTime 开始时间
     * @param callback 回调
     */
    public void getSleepDetailsDeprecated(final UserProfile profile, final int startTime, final int endTime, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        // Without a callback there is nowhere to report, so the call only logs. Otherwise it needs
        // a profile and a startTime strictly before endTime. It always uses getSleepResult,
        // whatever the device.
        if (callback == null) {
            LogUtils.info(TAG, "getSleepDetails()  callback  is null, return");
            return;
        }
        if (profile != null && startTime < endTime) {
            mSleepManager.getSleepResult(profile, startTime, endTime, callback);
        } else {
            LogUtils.info(TAG, "getSleepDetails()  startTime  endTime  is null, return");
            callback.onResponse(120003, null);
        }
    }

    /**
     * 科学睡眠
     * @param profile 科学睡眠配置
     * @param startTime 开始时间
     * @param callback 回调
     */
    @Override
    public void getSleepDetails(final UserProfile profile, final int startTime, final int endTime, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        // Picks the sleep manager call by device kind, first match wins. isGT4 uses
        // getSleepResultV2; isGT3, isMolley or isBand8 use getSleepResultFile; isWatch uses
        // getSleepResult. The isGT4 and isGT3 tests must come before isWatch, which also matches
        // their types 100 and 9.
        if (callback == null) {
            LogUtils.info(TAG, "getSleepDataCommonTrans() : callback  is null, return");
            return;
        }
        if (profile != null && startTime < endTime) {
            if (isGT4()){
                LogUtils.info(TAG,"getSleepDataCommonTrans() isGT4 ");
                mSleepManager.getSleepResultV2(profile, startTime, endTime, callback);
                return;
            }
            if (isGT3() || isMolley() || isBand8()){
                mSleepManager.getSleepResultFile(profile, startTime, endTime, callback);
            }else {
                if (isWatch()){
                    mSleepManager.getSleepResult(profile, startTime, endTime, callback);
                }else {
                    // Other devices fall back to the support table. Item type 6 with a "Sleep"
                    // entry in getGoWatchChannels uses getSleepResultFile; every other case uses
                    // getSleepResult. A missing device info ends the call after a log.
                    DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
                    if (deviceInfo == null){
                        LogUtils.info(TAG, "getSleepDataCommonTrans() : deviceInfo == null");
                        return;
                    }
                    SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
                    if (supportVersion != null && supportVersion.getGoWatchChannels() != null && supportVersion.getGoWatchChannels().length > 0){
                        List<String> arrGetGoWatchChannel = new ArrayList<>(Arrays.asList(supportVersion.getGoWatchChannels()));
                        if (supportVersion.getDeviceItemType() == 6) {
                            if (arrGetGoWatchChannel.contains("Sleep")) {
                                mSleepManager.getSleepResultFile(profile, startTime, endTime, callback);
                            } else {
                                mSleepManager.getSleepResult(profile, startTime, endTime, callback);
                            }
                            return;
                        }
                        mSleepManager.getSleepResult(profile, startTime, endTime, callback);
                        return;
                    }
                    mSleepManager.getSleepResult(profile, startTime, endTime, callback);
                }
            }

        } else {
            LogUtils.info(TAG, "getSleepDataCommonTrans() : startTime  endTime  is null, return");
            callback.onResponse(120003, null);
        }
    }

    /**
     * 获取睡眠状态结果回调
     *
     * @param profile   用户配置
     * @param startTime 开始时间
     * @param callback  结果回调
     */
    @Override
    public void getSleepStatusDetails(final UserProfile profile, final int startTime, final int endTime, SensorProSleepDetailCallback<List<SleepStatusPoint>> callback) {
        // Always runs getSleepResult, whatever the device, and turns the algorithm result into
        // status points with SleepConvertUtils.convertToStatusPoint. Progress and errCode are
        // forwarded unchanged, and the conversion runs on failure too.
        if (callback == null) {
            LogUtils.info(TAG, "getSleepDetails()  callback  is null, return");
            return;
        }
        if (profile != null && startTime < endTime) {
            mSleepManager.getSleepResult(profile, startTime, endTime, new SensorProSleepDetailCallback<SleepAlgDetailData>() {
                @Override
                public void onProgress(int offset, int total) {
                    callback.onProgress(offset, total);
                }

                @Override
                public void onResponse(int errCode, SleepAlgDetailData data) {
                    callback.onResponse(errCode, SleepConvertUtils.convertToStatusPoint(data));
                }
            });
        } else {
            LogUtils.info(TAG, "getSleepDetails()  startTime  endTime  is null, return");
            callback.onResponse(120003, null);
        }
    }

    /**
     * 判断是否是GT3设备
     */
    private boolean isGT3() {
        // Looks up the current device and its support entry on every call, so the answer follows
        // device changes. No device or no support entry gives false. Type 9 also satisfies
        // isWatch.
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (supportVersion != null) {
                if (supportVersion.getDeviceItemType() == 9) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是GT4设备
     */
    private boolean isGT4() {
        // Matches type 100 exactly, while isWatch accepts 100 and every type above it.
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (supportVersion != null) {
                if (supportVersion.getDeviceItemType() == 100) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 判断是否是手表设备
     */
    private boolean isWatch() {
        // Accepts item types 1, 2, 9 and any type from 100 up. That covers every device isGT3 or
        // isGT4 accepts, so a branch that must tell those apart has to test them before isWatch.
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (supportVersion != null) {
                if (supportVersion.getDeviceItemType() == 1 || supportVersion.getDeviceItemType() == 2 || supportVersion.getDeviceItemType() == 9 || supportVersion.getDeviceItemType() >= 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是手环设备
     */
    private boolean isBand8() {
        // Ignores the support table and matches the upper-cased device name against a fixed
        // substring, so the match does not depend on the name's letter case. The device name must
        // not be null.
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null && deviceInfo.getDeviceName().toUpperCase().contains("HUAWEI BAND 8")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是Molley设备
     */
    private boolean isMolley() {
        // Type 7 is outside isWatch's set, so isMolley and isWatch never both hold.
        DeviceInfo deviceInfo = DeviceManagerService.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.getDeviceName());
            if (supportVersion != null) {
                if (supportVersion.getDeviceItemType() == 7) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Fetches the OSA SpO2 file over the single-array transfer and parses it with
     * RawOsaDataUtils.getOsaSpo2RawData. The code handling is the same as in the SpO2 transfers.
     */
    public void getOsaSpo2Data(int startTime,int endTime,@NonNull SensorProTransFileCallback<List<Spo2RawFeatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.OSA_SPO2_FILE, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    LogUtils.info(TAG,"get osa data");
                    if (objData != null) {
                        callback.onResponse(0, RawOsaDataUtils.getOsaSpo2RawData(objData));
                    }else {
                        callback.onResponse(0, null);
                    }
                }else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }
    /**
     * Same as getOsaSpo2Data but requests the OSA RRI file and parses it with
     * RawOsaDataUtils.getOsaRriData.
     */
    public void getOsaRriData(int startTime,int endTime, @NonNull SensorProTransFileCallback<List<RRIRawFeatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.OSA_RRI_FILE, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    LogUtils.info(TAG,"get osa data");
                    if (objData != null) {
                        callback.onResponse(0, RawOsaDataUtils.getOsaRriData(objData));
                    }else {
                        callback.onResponse(0, null);
                    }
                }else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * Hands a ready OsaAppInputS to the algorithm manager's runAlg. The overload below passes a
     * time range to syncApnea instead.
     */
    public void getSleepApnea(OsaAppInputS osaAppInputS, SensorProTransFileCallback<OsaAppOutputS> callback) {
         AlgorithmDataManager.getInstance().runAlg(osaAppInputS,callback);
    }

    public void getSleepApnea(int startTime, int endTime, SensorProTransFileCallback<OsaAppOutputS> callback){
         AlgorithmDataManager.getInstance().syncApnea(startTime,endTime,callback);
    }
    /**
     * 获取呼吸数据
     *
     */
    private void getRespirationDataTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<RespirationData>> callback) {
        // Map-based respiration path with the full set of checks. The respiration.bin entry is
        // parsed by the same getContinuousRespirationData that non-isGT3 watches use on the
        // single-array path.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getRespirationDataTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.RESPIRATION, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    byte[] respData = fileDataInfo.get("respiration.bin");
                    List<RespirationData> respDataList = DataConvertUtils.getContinuousRespirationData(respData);
                    callback.onResponse(0, respDataList);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 获取Rri数据
     *
     * @param callback transfer file call back
     */
    private void getRriDataHistoryTrans(final int startTime, final int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        // Map-based RRI path. It validates with the atrial service's health check and parses the
        // dc_rri_data.bin entry.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getAtrialRriHistory()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.RRIFILE, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    byte[] data = fileDataInfo.get("dc_rri_data.bin");
                    List<RriDataArray> rriData = DataConvertUtils.getRriSamplePointCustom(data);
                    callback.onResponse(0, rriData);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 获取心率数据
     *
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param callback transfer file call back
     *
     */
    private void getHrDataHistoryTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<HrData>> callback) {
        // Map-based heart-rate path. The rthr_raw_data.bin entry is parsed by
        // RawOsaDataUtils.getHrDataList, not by DataConvertUtils.getHrData as on the single-array
        // path. A missing map or entry still reports 0 with null.
        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.HRFILE, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    if (fileDataInfo != null){
                        byte[] data = fileDataInfo.get("rthr_raw_data.bin");
                        if (data != null)
                            callback.onResponse(0, RawOsaDataUtils.getHrDataList(data));
                        else
                            callback.onResponse(0, null);
                    }else
                        callback.onResponse(0, null);

                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * 获取温度数据
     *
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param callback transfer file call back
     */
    private void getContinuousTemperatureDataTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<TemperatureData>> callback) {
        // Map-based temperature path used when neither the isGT3/isMolley/isGT4 nor the isWatch
        // branch applies. The temperature.bin entry is parsed by getContinuousTemperatureData.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getContinuousTemperatureDataTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.TEMPERATURE, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    byte[] temperatureData = fileDataInfo.get("temperature.bin");
                    List<TemperatureData> temperatureDataList = DataConvertUtils.getContinuousTemperatureData(temperatureData);
                    callback.onResponse(0, temperatureDataList);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });

    }

    /**
     * 体温数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  transfer file call back
     */
    private void getTemperatureDataCommonTrans(final int startTime, final int endTime, SensorProTransFileCallback<List<TemperatureData>> callback) {
        // Single-array temperature for watches not caught by the earlier branch. It uses the
        // TEMPERATURE type and DataConvertUtils.getTemperatureData.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.TEMPERATURE, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    List<TemperatureData> temperatureDataList = DataConvertUtils.getTemperatureData(objData);
                    callback.onResponse(0, temperatureDataList);
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });

    }
    /**
     * gt3体温数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  transfer file call back
     */
    private void getGt3TemperatureDataCommonTrans(final int startTime, final int endTime, SensorProTransFileCallback<List<TemperatureData>> callback) {
        // Single-array temperature for isGT3, isMolley and isGT4 devices. It requests
        // TEMPERATURE_GT3 and parses with getContinuousTemperatureDataWith32Head, a parser
        // separate from the plain watch one.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.TEMPERATURE_GT3, startTime, endTime);

        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    List<TemperatureData> temperatureDataList = DataConvertUtils.getContinuousTemperatureDataWith32Head(objData);
                    callback.onResponse(0, temperatureDataList);
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }

    /**
     * 获取呼吸数据
     *
     * @param callback 结果回调
     */
    private void getRespirationDataCommonTrans(final int startTime, final int endTime, SensorProTransFileCallback<List<RespirationData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.RESPIRATION, startTime, endTime);

        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    // isGT3 is evaluated when the bytes arrive, not when the request was made. The
                    // isGT3 branch uses getContinuousRespirationDataWithHead; all other watches
                    // use the plain parser.
                    if (isGT3()){
                        List<RespirationData> respirationDataList = DataConvertUtils.getContinuousRespirationDataWithHead(objData);
                        callback.onResponse(0, respirationDataList);
                    } else {
                        List<RespirationData> respirationDataList = DataConvertUtils.getContinuousRespirationData(objData);
                        callback.onResponse(0, respirationDataList);
                    }
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }
    /**
     * 表站心率数据查询
     *
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param callback transfer file call back
     *
     */
    private void getHrDataHistoryCommonTrans(final int startTime, final int endTime, @NonNull final SensorProTransFileCallback<List<HrData>> callback) {
        // Success needs a non-empty array. An empty array counts as success with null data, while
        // most single-array paths test only for null.
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_HR, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    if (objData != null && objData.length > 0) {
                        List<HrData> hrDataList = DataConvertUtils.getHrData(objData);
                        callback.onResponse(0, hrDataList);
                    }else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }
    /**
     * 表站Rri数据查询
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback 回调
     */
    private void getRriDataHistoryCommTrans(int startTime, int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        // Single-array RRI for devices accepted by isWatch, isMolley or isBand8. Success with no
        // bytes reports 0 and null.
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WATCHGT2_RRI, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    if (objData != null) {
                        List<RriDataArray> rriData = DataConvertUtils.getRriSamplePointCustom(objData);
                        callback.onResponse(0, rriData);
                    }else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    /**
     * The checks, including the atrial service's health check, run before the device split.
     * Watches then read the WEARABLE single-array file; other devices read the map-based wear
     * file.
     */
    @Override
    public void getWearableState(final int startTime, final int endTime, SensorProTransFileCallback<List<WearStatus>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getWearableState()  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!atrialHeartService.checkDeviceHealth()) {
            callback.onResponse(120007, null);
            return;
        }

        if (isWatch()){
            getWatchWearState(startTime, endTime, callback);
        } else {
            getBandWearableState(startTime, endTime, callback);
        }
    }

    private void getBandWearableState(final int startTime, final int endTime, SensorProTransFileCallback<List<WearStatus>> callback) {
        // The hwd_raw_data.bin entry is parsed by getBandWearStatus. A missing entry on success
        // reports 0 with null.
        FileTransferInfo fileTransferInfo = new FileTransferInfo(FileTransferInfo.FileType.WEAR, startTime, endTime);
        transFileService.beginTransFile(fileTransferInfo, new ITransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status, int current_idex, int replyStatus) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, Map<String, byte[]> fileDataInfo) {
                if (100000 == errCode) {
                    byte[] wearData = fileDataInfo.get("hwd_raw_data.bin");
                    if (wearData != null) {
                        callback.onResponse(0, DataConvertUtils.getBandWearStatus(wearData));
                    }else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }

    private void getWatchWearState(int startTime, int endTime, SensorProTransFileCallback<List<WearStatus>> callback) {
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.WEARABLE, startTime, endTime);
        commonFileTransService.transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (100000 == errCode) {
                    // On success the code still goes through ErrorMsgConvertUtils.convert instead
                    // of being sent as 0, and the bytes are handed to getWearStatus as received.
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), DataConvertUtils.getWearStatus(objData));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errCode), null);
                }
            }
        });
    }
    /**
     * 电池电量
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getBatteryData(int startTime, int endTime, SensorProTransFileCallback<List<BatteryInfo>> callback) {
        // Battery history always uses the BATTERY_HICHAIN transfer type, after the usual
        // authorization, range and health checks.
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getBatteryData  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }

        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonFileInfoTask.CommonFileType.BATTERY_HICHAIN, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    callback.onResponse(0, DataConvertUtils.getBatteryInfo(objData));
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }


    /**
     * 血压数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getBloodPressureData(int startTime, int endTime, SensorProTransFileCallback<List<BloodPressureInfo>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }

        if (startTime >= endTime) {
            LogUtils.info(TAG, "getBatteryData  startTime  endTime  is null,return");
            callback.onResponse(120003, null);
            return;
        }
        if (!CommonFileTransService.getInstance().checkDeviceHealth()){
            callback.onResponse(120007, null);
            return;
        }

        // The transfer type depends on the capability flags read from CommonUtils at call time.
        // Either getIsSupportHichain3 or getIsSupportHichainLite selects BLOODPRESSURE_HICHAIN;
        // otherwise BLOODPRESSURE is used.
        CommonFileInfoTask commonFileInfoTask = new CommonFileInfoTask(CommonUtils.getIsSupportHichain3() || CommonUtils.getIsSupportHichainLite()
                ? CommonFileInfoTask.CommonFileType.BLOODPRESSURE_HICHAIN : CommonFileInfoTask.CommonFileType.BLOODPRESSURE, startTime, endTime);
        CommonFileTransService.getInstance().transfer(commonFileInfoTask, new ICommonTransferFileCallback() {
            @Override
            public void onProgress(int offset, int total, int status) {
                CommandHexBuilder.notifyProgress(offset, total, status, callback);
            }

            @Override
            public void onResponse(int errCode, byte[] objData) {
                if (objData != null) {
                    LogUtils.info(TAG, "BloodPressureData" + JSON.toJSONString(objData));
                    callback.onResponse(0, DataConvertUtils.getBloodPressureInfo(objData));
                }else {
                    callback.onResponse(errCode, null);
                }
            }
        });
    }
    private boolean checkHrFault(List<HrData> list){
        if (list == null) {
            return true;
        }
        int timeMax = (int)(System.currentTimeMillis() / 1000) + 60;
        int timeMin = (int)(System.currentTimeMillis() / 1000) - 15 * 24 * 60 * 60;
        for (HrData bean : list){
            if ( bean.getHrValue() >= 30 && bean.getHrValue() <= 120) {
                if (bean.getDataStamp() > timeMax) {
                    LogUtils.warn(TAG, "hr time error" + bean.toString());
                    return true;
                } else if (bean.getDataStamp() < timeMin) {
                    LogUtils.warn(TAG, "hr time error2" + bean.toString());
                    return true;
                }
            } else {
                LogUtils.warn(TAG, "hr error" + bean.toString());
                return true;
            }
        }
        return false;
    }
    /**
     * Stops every task in both transfer services. Any history request on either path is cut off,
     * whichever method started it. The null checks matter only if getInstance returned null in the
     * constructor.
     */
    public void stopAllSyncing() {
        if (commonFileTransService != null) {
            commonFileTransService.stopAllTask();
        }

        if (transFileService != null) {
            transFileService.stopAllTask();
        }
    }
    /**
     * Stops the timed atrial task that startAtriaWithMeasureData started. The callback is used
     * only to report a failed authorization check.
     */
    public void stopAtriaWitchMeasureData(@NonNull SensorProCallback<byte[]> callback){
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        taskService.stop();
    }
    /**
     * Declared below the constructor but assigned in it. A field's position in the class body does
     * not change that, and this field has no initializer that could override the assignment.
     */
    private ArtrialTaskService taskService;
    /**
     * Calls onDestory on the task service after the authorization check. Like the stop method, it
     * reports nothing through the callback on success.
     */
    public void destoryAtriaWitchMeasureData(@NonNull SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        taskService.onDestory();
    }

    private int isFirst = 0;
    /**
     * Starts the timed atrial task with the given count and the shared atrialHeartService. Errors,
     * including the 120002 authorization failure, arrive through callback.onError.
     */
    public void startAtriaWithMeasureData(int times, @NonNull AtrialCallback callback){
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onError(120002, null);
            return;
        }
        taskService.start(times,atrialHeartService, callback);
    }

    /**
     * 房颤历史回调：周期算法结果转为一条 AtrialResult
     */
    public abstract class FirstAtrialCallback
        implements SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean> {
        /**
         * A non-static inner class, so it can call the outer buildPPGBean. Its handler turns one
         * period result into a one-element AtrialResult list, with the stamp scaled by 1000 as in
         * getAtrialData. No PPG clone is given, and no supportAF or label adjustment is made.
         * historyInfo is not read, and requestCode becomes the response code.
         */
        public void handlePeriodResult(SensorProAtrialResultCallback<AtrialResult> resultCallback, int requestCode,
            AtrialHistoryInfoClone historyInfo, PeriodAlgRstBean periodAlgRstBean) {
            PeriodPpgRstBean ppgRstBean = periodAlgRstBean.getPpgRstBean();
            AtrialResult atrialResult = new AtrialResult();
            atrialResult.setAtrialData(buildPPGBean(DataConvertUtils.getGson(), ppgRstBean,
                ppgRstBean.HeartRateAlgResultBean, null));
            atrialResult.setStartTimeStamp(ppgRstBean.getTimeStamp() * 1000L);
            // Collections.singletonList is immutable. A receiver that adds to or removes from this
            // list gets UnsupportedOperationException.
            resultCallback.onResponse(requestCode, Collections.singletonList(atrialResult), null);
        }
    }

    /**
     * 房颤信息回调：周期算法结果转为一条 AtrialResultInfo
     */
    public abstract class SecondAtrialCallback
        implements SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean> {
        /**
         * Same as the handler above, but delivers the AtrialResultInfo itself, with no
         * AtrialResult wrapper and no start stamp, again as an immutable one-element list.
         */
        public void handlePeriodResult(SensorProAtrialResultCallback<AtrialResultInfo> resultCallback, int requestCode,
            AtrialHistoryInfoClone historyInfo, PeriodAlgRstBean periodAlgRstBean) {
            PeriodPpgRstBean ppgRstBean = periodAlgRstBean.getPpgRstBean();
            resultCallback.onResponse(requestCode, Collections.singletonList(buildPPGBean(DataConvertUtils.getGson(),
                ppgRstBean, ppgRstBean.HeartRateAlgResultBean, null)), null);
        }
    }
}
