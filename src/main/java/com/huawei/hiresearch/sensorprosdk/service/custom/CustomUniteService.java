/*
 * Queues configuration and collection commands for a wearable device, sends them through
 * MaintenanceService one at a time, and passes the data the device pushes back to registered
 * listener callbacks. Public config, start and stop methods build a hex command string and pair it
 * with a response callback in a SendTask. add, next and sendCommand keep at most one command
 * waiting for an answer, and move on when the device responds or when a delayed timeout message
 * fires on SendHander. Frames from the listener registered under id 9 are sorted by length and by
 * parseAllData, then parsed on the raw-data handler thread. After a successful start whose
 * realtime measure time exceeds 120000 ms, a keep-alive command is resent every 120000 ms until
 * that time passes or collection is stopped.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom;

import ai.onnxruntime.a_2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProEcgSceneConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.config.SensorProUniteConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.SensorData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.callback.IDataResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.custom.generators.ConfigCommandGenerator;
import com.huawei.hiresearch.sensorprosdk.service.custom.generators.ECGCommandGenerator;
import com.huawei.hiresearch.sensorprosdk.service.custom.generators.MultiConfigCommandGenerator;
import com.huawei.hiresearch.sensorprosdk.service.maintenance.MainCommandUnpackage;
import com.huawei.hiresearch.sensorprosdk.service.maintenance.MaintenanceService;
import com.huawei.hiresearch.sensorprosdk.thread.ThreadManager;
import com.huawei.hiresearch.sensorprosdk.utils.ECGParserUtils;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.ParaserUtil;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class CustomUniteService {
    /**
     * These are the Message.what codes SendHander handles: 0 carries a raw ECG frame, 1 and 2
     * carry feature frames, 3 triggers the keep-alive command and 9 marks a command timeout.
     */
    private static final int ECG = 0;
    /**
     * A pushed frame of exactly this many bytes goes to the ECG branch, whatever parseAllData
     * says. Any other length goes to feature parsing.
     */
    private static final int ECG_DATA_LENGTH = 957;
    private static final int FEATURE_ALL_DATA = 2;
    private static final int FEATURE_DATA = 1;
    private static final int REALTIME_COMMAND = 3;
    private static final String TAG = "CustomUniteService";
    private static final int TIMEOUT = 9;
    /**
     * The instance is created eagerly, so the device data listener is registered when the class
     * loads. Frames are still dropped until init has created sendHander.
     */
    private static CustomUniteService instance = new CustomUniteService();
    /**
     * Guards taskQueue and the handover of the sending flag between add and next, which can run on
     * caller threads and on the handler thread.
     */
    private static final Object lock = new Object();
    /**
     * Listener slots filled by the register methods. Each one may be null, and then its kind of
     * result is skipped.
     */
    private IBaseResponseCallback<byte[]> byteCallback;
    private IBaseResponseCallback<EcgData> ecgDataCallback;
    private IBaseResponseCallback<EcgInfo> ecgInfoCallback;
    private IBaseResponseCallback<FeatureData> featureCallback;
    private IBaseResponseCallback<HrData> hrCallback;
    /**
     * Wall-clock deadline in milliseconds for resending the keep-alive command. It is 0 when no
     * keep-alive is active.
     */
    private long realtimeCommandTimeout;
    /**
     * The last realtime measure duration, in milliseconds, passed to
     * sendContinuousRealtimeCommand.
     */
    private long realtimeMesureTimeOut;
    private IBaseResponseCallback<RRIData> rriCallback;
    private SendHander sendHander;
    private IBaseResponseCallback<SensorData> sensorCallback;
    private IBaseResponseCallback<RealTimeSpo2Data> spo2Callback;
    private final String REALTIME_ALIVE_COMMAND;
    private MaintenanceService mMaintenanceService;
    /**
     * A plain LinkedList, so every add and poll goes through the lock.
     */
    private Queue<SendTask> taskQueue;
    /**
     * Set by the last start call. Decides whether a non-ECG frame becomes message 2 (parsed with
     * unPackageAllData) or message 1 (parsed with unPackageData).
     */
    private boolean parseAllData;
    /**
     * True from the add that starts a run until next finds the queue empty. It is volatile because
     * both caller threads and the handler thread read it.
     */
    private volatile boolean sending;
    /**
     * The task whose answer the queue is waiting for. A response that arrives for any other task,
     * for example after its timeout already advanced the queue, does not move the queue again.
     */
    private volatile SendTask currentTask;
    private boolean isRealtimeFlag;
    /**
     * hasECG and hasPPG are updated only by startActiveAndOfflineCustomData, and stay false until
     * it is called.
     */
    private boolean hasECG;
    private boolean hasPPG;

    /**
     * Bound to the looper of ThreadManager's raw-data handler thread. Parsing, listener callbacks,
     * keep-alives and timeouts therefore all run one after another on that thread.
     */
    public class SendHander extends Handler {
        public SendHander(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // obj is null for messages 3 and 9, because they are posted with sendEmptyMessage.
            // Only branches 0 to 2 use data.
            byte[] data = (byte[]) message.obj;
            int what = message.what;
            if (what == 0) {
                // Each branch catches its exceptions and logs them, so a bad frame or a throwing
                // listener does not escape into the looper.
                try {
                    if (CustomUniteService.this.ecgDataCallback != null) {
                        // The same ECG frame goes to ecgDataCallback parsed by ECGParserUtils, and
                        // to byteCallback as raw bytes.
                        CustomUniteService.this.ecgDataCallback.onResponse(100000, ECGParserUtils.parse(data));
                    }
                    if (CustomUniteService.this.byteCallback != null) {
                        CustomUniteService.this.byteCallback.onResponse(100000, data);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "ecgCallback:" + e);
                }
            } else if (what == 1) {
                try {
                    CustomUniteService.this.processFeatureData(data);
                } catch (Exception e) {
                    LogUtils.error(TAG, "processFeatureData:" + e);
                }
            } else if (what == 2) {
                try {
                    CustomUniteService.this.processAllFeatureData(data);
                } catch (Exception e) {
                    LogUtils.error(TAG, "processAllFeatureData:" + e);
                }
            } else if (what == 3) {
                // periodic keep-alive so the device keeps sending realtime data
                LogUtils.info(TAG, "start send realtime command ");
                // The keep-alive goes straight to MaintenanceService rather than through
                // taskQueue. It does not wait behind queued commands and does not touch
                // currentTask or the timeout.
                MaintenanceService.getInstance().sendDeviceDataCommand(CustomUniteService.this.REALTIME_ALIVE_COMMAND, "hrKeepAlive", new IBaseResponseCallback<byte[]>() {
                    @Override
                    public void onResponse(int errorCode, byte[] response) {
                        LogUtils.info(TAG, "send realtime command resp:" + errorCode);
                    }
                });
                // The command is sent before this check, so one more send happens after the
                // deadline. Example: with a 300000 ms timeout started at T, sends occur at T,
                // T+120000, T+240000 and T+360000, and then the chain stops.
                if (CustomUniteService.this.isRealtimeFlag && System.currentTimeMillis() < CustomUniteService.this.realtimeCommandTimeout) {
                    CustomUniteService.this.sendHander.sendEmptyMessageDelayed(3, 120000L);
                    LogUtils.info(TAG, " send realtime command Delayed");
                    return;
                }
                // This resets the state so a later start begins fresh. Removing pending 3 messages
                // also stops an extra chain that a second start call could have scheduled.
                CustomUniteService.this.isRealtimeFlag = false;
                CustomUniteService.this.realtimeCommandTimeout = 0L;
                LogUtils.info(TAG, " remove realtime command ");
                if (CustomUniteService.this.sendHander.hasMessages(3)) {
                    CustomUniteService.this.sendHander.removeMessages(3);
                }
            } else if (what == 9) {
                // command response timed out, continue with the next queued task
                CustomUniteService.this.sendHander.removeMessages(9);
                try {
                    CustomUniteService.this.next();
                } catch (Exception e) {
                    LogUtils.error(TAG, "processFeatureData:" + e);
                }
            }
        }
    }

    /**
     * Pairs an uppercase hex command with the callback that receives the device's answer.
     * sendCommand compares tasks by identity to match responses.
     */
    public class SendTask {
        private String commandStr;
        private IBaseResponseCallback<byte[]> callback;

        /**
         * The raw IBaseResponseCallback type lets convert's adapter and the callers' byte[]
         * callbacks be stored in the same field.
         */
        public SendTask(String commandStr, IBaseResponseCallback callback) {
            this.commandStr = commandStr;
            this.callback = callback;
        }
    }

    private CustomUniteService() {
        this.REALTIME_ALIVE_COMMAND = "360400000000";
        this.mMaintenanceService = MaintenanceService.getInstance();
        this.taskQueue = new LinkedList<>();
        this.parseAllData = false;
        this.isRealtimeFlag = false;
        this.hasECG = false;
        this.hasPPG = false;
        // Every pushed frame for this id is turned into a Message and handed to sendHander.
        // Parsing never runs on the thread that delivers the frame.
        this.mMaintenanceService.register(9, new IDataResponseCallback() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                // Null frames are ignored, so the processing methods only receive non-null data
                // from this path.
                if (data != null) {
                    Message message = new Message();
                    message.obj = data;
                    // The check order matters: a 957-byte frame is always treated as ECG, even
                    // when parseAllData is true.
                    if (data.length == 957) {
                        message.what = 0;
                    } else if (CustomUniteService.this.parseAllData) {
                        message.what = 2;
                    } else {
                        message.what = 1;
                    }
                    // Frames that arrive before init has run, through a register method or
                    // sendCommand, are dropped.
                    if (CustomUniteService.this.sendHander != null) {
                        CustomUniteService.this.sendHander.sendMessage(message);
                    }
                }
            }
        });
    }

    private void add(SendTask task) {
        LogUtils.info(TAG, "add sendtask:" + task.commandStr);
        // Queuing the task and claiming the sending flag happen under the same lock. Two
        // concurrent add calls therefore cannot both see idle and start two commands at once.
        boolean idle;
        synchronized (lock) {
            this.taskQueue.add(task);
            idle = !this.sending;
            this.sending = true;
        }
        // The task is sent at once only when no command is in flight. Otherwise it waits for
        // next(), which runs after a response or after the 15-second timeout message.
        if (idle) {
            next();
        }
    }

    /**
     * Called from a start callback after a successful response, when init has already created
     * sendHander. A value of 0 or less clears the flag, so a running keep-alive chain stops after
     * its next send. A value of 60000 sets the flag but starts no keep-alive, because it is not
     * above 120000.
     */
    private void sendContinuousRealtimeCommand(long realtimeMesureTimeOut) {
        LogUtils.info(TAG, "sendContinuousRealtimeCommand() realtimeMesureTime:" + realtimeMesureTimeOut);
        this.isRealtimeFlag = realtimeMesureTimeOut > 0;
        this.realtimeMesureTimeOut = realtimeMesureTimeOut;
        if (this.isRealtimeFlag && realtimeMesureTimeOut > 120000) {
            this.realtimeCommandTimeout = System.currentTimeMillis() + realtimeMesureTimeOut;
            // The first keep-alive goes out at once. The handler then reschedules itself every
            // 120000 ms.
            this.sendHander.sendEmptyMessage(3);
        }
    }

    /**
     * Reports an error code with null data to each typed listener that is set. ecgDataCallback and
     * byteCallback are not told.
     */
    private void onFail(int errorCode) {
        if (this.hrCallback != null) {
            this.hrCallback.onResponse(errorCode, null);
        }
        if (this.rriCallback != null) {
            this.rriCallback.onResponse(errorCode, null);
        }
        if (this.spo2Callback != null) {
            this.spo2Callback.onResponse(errorCode, null);
        }
        if (this.ecgInfoCallback != null) {
            this.ecgInfoCallback.onResponse(errorCode, null);
        }
        if (this.sensorCallback != null) {
            this.sensorCallback.onResponse(errorCode, null);
        }
        if (this.featureCallback != null) {
            this.featureCallback.onResponse(errorCode, null);
        }
    }

    private void processFeatureData(byte[] data) {
        // An 8-byte frame whose byte at index 2 is 127 is an error report. The code from
        // ParaserUtil.byteArrayToInt4 goes to onFail, and the raw frame is not forwarded.
        if (data != null && data.length == 8 && data[2] == 127) {
            onFail(ParaserUtil.byteArrayToInt4(4, data, false));
            return;
        }
        // Only frames of 13 to 359 bytes are unpacked. Each typed listener gets its part only when
        // that part is non-null, while featureCallback always gets the whole FeatureData.
        if (data != null && data.length > 12 && data.length < 360) {
            FeatureData featureData = CustomPackageUtils.unPackageData(data);
            if (this.hrCallback != null && featureData.getHrData() != null) {
                this.hrCallback.onResponse(100000, featureData.getHrData());
            }
            if (this.rriCallback != null && featureData.getRealTimeRriData() != null) {
                this.rriCallback.onResponse(100000, featureData.getRealTimeRriData());
            }
            if (this.spo2Callback != null && featureData.getSpo2RawData() != null) {
                this.spo2Callback.onResponse(100000, featureData.getSpo2RawData());
            }
            if (this.ecgInfoCallback != null && featureData.getEcgInfo() != null) {
                this.ecgInfoCallback.onResponse(100000, featureData.getEcgInfo());
            }
            if (this.sensorCallback != null && featureData.getSensorData() != null) {
                this.sensorCallback.onResponse(100000, featureData.getSensorData());
            }
            if (this.featureCallback != null) {
                this.featureCallback.onResponse(100000, featureData);
            }
        }
        // byteCallback sees every non-error frame, including frames outside the unpack range, for
        // example a 12-byte or 400-byte frame.
        if (this.byteCallback != null) {
            this.byteCallback.onResponse(100000, data);
        }
    }

    /**
     * Creates the handler lazily, once. Later calls keep the existing handler, so every message
     * goes to the same looper.
     */
    private void init() {
        if (this.sendHander == null) {
            this.sendHander = new SendHander(ThreadManager.getInstance().getRawDataHandlerThread().getLooper());
        }
    }

    public static CustomUniteService getInstance() {
        return instance;
    }

    /**
     * Maps level 1 and level 2 to fixed payloads. Any other level, including 0 or a negative
     * value, gets the default string.
     */
    private String getPower(int level) {
        switch (level) {
            case 1:
                return "0000003C0000003C";
            case 2:
                return "0000003C000000F0";
            default:
                return "0000000000000000";
        }
    }

    /**
     * collectConfigure must be non-null, because every collect flag and period is read from it.
     * Light mode, PPG frequency and channel are applied only when ppgConfigure is given.
     */
    private ConfigCommandGenerator buildConfigCommandGenerator(SensorProUniteCollectTypeConfigure collectConfigure, SensorProUnitePPGConfigure ppgConfigure) {
        ConfigCommandGenerator generator = new ConfigCommandGenerator().buildCollectAcc(collectConfigure.isCollectAcc()).buildCollectPpg(collectConfigure.isCollectPpg()).buildCollectGyro(collectConfigure.isCollectGyro()).buildCollectEcg(collectConfigure.isCollectEcg()).buildCollectLightParam(collectConfigure.isCollectLightParam()).buildCollectHeartRate(collectConfigure.isCollectHr()).buildCollectSpo2(collectConfigure.isCollectSpo2()).buildCollectWearState(collectConfigure.isCollectWear()).buildCollectRri(collectConfigure.isCollectRRI(), collectConfigure.getRriInterval()).buildCollectTemperature(collectConfigure.isCollectTemperature()).buildCollectRespiration(collectConfigure.isCollectRespiration()).buildCollectMicropumpOperation(collectConfigure.isCollectMicropumpOperation()).buildCollectBloodPressure(collectConfigure.isCollectBloodPressure()).buildCheckWear(collectConfigure.isCheckWearCollect()).buildRealtimeMeasureTimeOut(collectConfigure.getRealtimeMesureTimeOut()).buildLocalCollect(collectConfigure.isStorageFile()).buildCollectPeriod(collectConfigure.getPpgPeriodConfig(), collectConfigure.getAccPeriodConfig(), collectConfigure.getGyroPeriodConfig());
        if (ppgConfigure != null) {
            generator.openLightMode(ppgConfigure.getCollectLight().getValue()).setCollectHZ(ppgConfigure.getCollectFrequency().getValue()).setPpgChanelConfig(ppgConfigure.getCollectChanel().getValue());
        }
        return generator;
    }

    private ECGCommandGenerator buildECGGenerator(SensorProEcgSceneConfigure sceneConfigure) {
        return new ECGCommandGenerator().setScene(sceneConfigure.getScene());
    }

    /**
     * Unlike processFeatureData, there is no length range: every non-error frame is unpacked with
     * unPackageAllData. byteCallback is called after the typed listeners, and null data is
     * ignored.
     */
    private void processAllFeatureData(byte[] data) {
        if (data != null) {
            if (data.length != 8 || data[2] != Byte.MAX_VALUE) {
                FeatureData featureData = CustomPackageUtils.unPackageAllData(data);
                if (this.hrCallback != null && featureData.getHrData() != null) {
                    this.hrCallback.onResponse(100000, featureData.getHrData());
                }
                if (this.rriCallback != null && featureData.getRealTimeRriData() != null) {
                    this.rriCallback.onResponse(100000, featureData.getRealTimeRriData());
                }
                if (this.spo2Callback != null && featureData.getSpo2RawData() != null) {
                    this.spo2Callback.onResponse(100000, featureData.getSpo2RawData());
                }
                if (this.ecgInfoCallback != null && featureData.getEcgInfo() != null) {
                    this.ecgInfoCallback.onResponse(100000, featureData.getEcgInfo());
                }
                if (this.sensorCallback != null && featureData.getSensorData() != null) {
                    this.sensorCallback.onResponse(100000, featureData.getSensorData());
                }
                if (this.featureCallback != null) {
                    this.featureCallback.onResponse(100000, featureData);
                }
                if (this.byteCallback != null) {
                    this.byteCallback.onResponse(100000, data);
                }
            } else {
                onFail(ParaserUtil.byteArrayToInt4(4, data, false));
            }
        }
    }

    private void sendCommand(final SendTask task) {
        // init comes first because the timeout message below needs sendHander. currentTask is set
        // before sending, so even a fast response matches it.
        init();
        this.sending = true;
        this.currentTask = task;
        this.mMaintenanceService.sendDeviceDataCommand(task.commandStr, "other", new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                LogUtils.info(TAG, "rec sendtask:" + task.commandStr);
                if (task.callback != null) {
                    try {
                        // The caller's callback runs first, inside a try block, so an exception in
                        // it cannot stop the queue from advancing.
                        task.callback.onResponse(errorCode, data);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "rec sendtask:" + e);
                    }
                }
                // This response belongs to a task the timeout has already skipped. The newer task
                // is still waiting, so the queue is left alone.
                if (CustomUniteService.this.currentTask != task) {
                    return;
                }
                // The pending timeout is cancelled before advancing. Otherwise it would later call
                // next again and send the following command early.
                CustomUniteService.this.sendHander.removeMessages(9);
                CustomUniteService.this.next();
            }
        });
        // fallback in case the device never answers
        this.sendHander.sendEmptyMessageDelayed(9, 15000L);
    }

    /**
     * Compared with the PPG overload, this one adds magnetometer, run posture and gait posture
     * flags, and leaves out the micropump and blood pressure flags. It also applies IMU and
     * magnetometer frequencies when those sections are present.
     */
    private ConfigCommandGenerator buildConfigCommandGenerator(SensorProUniteCollectTypeConfigure collectConfigure, SensorProUniteConfigure uniteConfigure) {
        ConfigCommandGenerator generator = new ConfigCommandGenerator().buildCollectAcc(collectConfigure.isCollectAcc()).buildCollectPpg(collectConfigure.isCollectPpg()).buildCollectGyro(collectConfigure.isCollectGyro()).buildCollectEcg(collectConfigure.isCollectEcg()).buildCollectLightParam(collectConfigure.isCollectLightParam()).buildCollectHeartRate(collectConfigure.isCollectHr()).buildCollectSpo2(collectConfigure.isCollectSpo2()).buildCollectWearState(collectConfigure.isCollectWear()).buildCollectRri(collectConfigure.isCollectRRI(), collectConfigure.getRriInterval()).buildCollectTemperature(collectConfigure.isCollectTemperature()).buildCollectRespiration(collectConfigure.isCollectRespiration()).buildCollectMag(collectConfigure.isCollectMag()).buildCollectRunPosture(collectConfigure.isCollectRunPosture()).buildCollectGaitPosture(collectConfigure.isCollectGaitPosture()).buildCheckWear(collectConfigure.isCheckWearCollect()).buildRealtimeMeasureTimeOut(collectConfigure.getRealtimeMesureTimeOut()).buildLocalCollect(collectConfigure.isStorageFile()).buildCollectPeriod(collectConfigure.getPpgPeriodConfig(), collectConfigure.getAccPeriodConfig(), collectConfigure.getGyroPeriodConfig());
        if (uniteConfigure != null && uniteConfigure.getPpgConfigure() != null) {
            generator.openLightMode(uniteConfigure.getPpgConfigure().getCollectLight().getValue()).setCollectHZ(uniteConfigure.getPpgConfigure().getCollectFrequency().getValue()).setPpgChanelConfig(uniteConfigure.getPpgConfigure().getCollectChanel().getValue());
        }
        if (uniteConfigure != null && uniteConfigure.getImuConfigure() != null) {
            generator.setAccCollectHZ(uniteConfigure.getImuConfigure().getCollectFrequency().getValue());
        }
        if (uniteConfigure != null && uniteConfigure.getMagConfigure() != null) {
            generator.setMagCollectHZ(uniteConfigure.getMagConfigure().getCollectFrequency().getValue());
        }
        return generator;
    }

    /**
     * Builds a command covering both the active and the offline collect settings. A PPG
     * configuration, when given, is added through buildOfflinePpgCommand.
     */
    private MultiConfigCommandGenerator buildConfigCommandGenerator(SensorProUniteCollectTypeConfigure activeConfigure, SensorProUniteCollectTypeConfigure offlineConfigure, SensorProUnitePPGConfigure ppgConfigure) {
        MultiConfigCommandGenerator generator = new MultiConfigCommandGenerator().buildCollectCommand(activeConfigure, offlineConfigure);
        if (ppgConfigure != null) {
            generator.buildOfflinePpgCommand(ppgConfigure);
        }
        return generator;
    }

    /**
     * Each PPG and IMU setter receives false as its second argument. No magnetometer setting is
     * applied in this overload.
     */
    private MultiConfigCommandGenerator buildConfigCommandGenerator(SensorProUniteCollectTypeConfigure activeConfigure, SensorProUniteCollectTypeConfigure offlineConfigure, SensorProUniteConfigure uniteConfigure) {
        MultiConfigCommandGenerator generator = new MultiConfigCommandGenerator().buildCollectCommand(activeConfigure, offlineConfigure);
        if (!(uniteConfigure == null || uniteConfigure.getPpgConfigure() == null)) {
            generator.setOpenLightMode(uniteConfigure.getPpgConfigure().getCollectLight().getValue(), false).setCollectHZ(uniteConfigure.getPpgConfigure().getCollectFrequency().getValue(), false).setPpgChanelConfig(uniteConfigure.getPpgConfigure().getCollectChanel().getValue(), false);
        }
        if (!(uniteConfigure == null || uniteConfigure.getImuConfigure() == null)) {
            generator.setCollectHZ(uniteConfigure.getImuConfigure().getCollectFrequency().getValue(), false);
        }
        return generator;
    }

    /**
     * Adapts a CollectTaskStatus callback so it can sit in a SendTask. Null data is passed on as
     * null, and any other answer is parsed by MainCommandUnpackage.queryConfigInfo. callback must
     * be non-null.
     */
    private IBaseResponseCallback<byte[]> convert(final IBaseResponseCallback<CollectTaskStatus> callback) {
        return new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                if (data == null) {
                    callback.onResponse(errorCode, null);
                } else {
                    callback.onResponse(errorCode, MainCommandUnpackage.getInstance().queryConfigInfo(data));
                }
            }
        };
    }

    private void next() {
        if (!this.taskQueue.isEmpty()) {
            SendTask task;
            // The poll happens under the lock, while the emptiness check above does not. The null
            // branch covers the case where another caller emptied the queue in between.
            synchronized (lock) {
                task = this.taskQueue.poll();
            }
            if (task != null) {
                sendCommand(task);
            } else {
                next();
            }
        } else {
            boolean empty;
            // The queue is checked again under the lock before sending is cleared. A task that add
            // queued after the unlocked check is sent here instead of being left waiting with
            // sending still true.
            synchronized (lock) {
                empty = this.taskQueue.isEmpty();
                if (empty) {
                    this.sending = false;
                }
            }
            if (!empty) {
                next();
            }
        }
    }

    public void clearCustomConfigCollectedData(int type, IBaseResponseCallback<byte[]> callback) {
        // The generated command is uppercased like the other queued commands. The caller's
        // callback receives the raw response bytes.
        add(new SendTask(new ConfigCommandGenerator().generateClearFlashCommand(type).toUpperCase(Locale.US), callback));
    }

    public void configAmbulatoryBloodPressure(int type, int value, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // The command is built from HEXUtils pieces in this order: 73, 3, type, then value as a
        // 16-bit hex. The response bytes are dropped and the caller only gets the error code.
        add(new SendTask(HEXUtils.intToHex(73) + HEXUtils.intToHex(3) + HEXUtils.intToHex(type) + HEXUtils.int2Uint16Hex(value), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void configAmbulatoryTimeIntervalBloodPressure(int type, int firstValue, int secondValue, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Same layout as configAmbulatoryBloodPressure, with two 16-bit values after type.
        add(new SendTask(HEXUtils.intToHex(80) + HEXUtils.intToHex(5) + HEXUtils.intToHex(type) + HEXUtils.int2Uint16Hex(firstValue) + HEXUtils.int2Uint16Hex(secondValue), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void configAppWorkOut(int value, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // The command text comes from a_2.m with these arguments. As with the other config calls,
        // the caller gets the error code and null data.
        add(new SendTask(a_2.m(50, new StringBuilder(), 1, value), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void configBloodPressure(int value, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Same wrapping as configAppWorkOut: the response data is replaced with null before it
        // reaches the caller.
        add(new SendTask(a_2.m(72, new StringBuilder(), 1, value), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void configPowerModel(int value, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Queued like the other config commands, so it waits until any command in flight is
        // answered or times out.
        add(new SendTask(a_2.m(53, new StringBuilder(), 1, value), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void configSpo2(int value, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Same pattern: the command goes through the queue and only the error code reaches the
        // caller.
        add(new SendTask(a_2.m(52, new StringBuilder(), 1, value), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    /**
     * Reflects only the most recent startActiveAndOfflineCustomData call.
     */
    public boolean hasECG() {
        return this.hasECG;
    }

    public boolean hasPPG() {
        return this.hasPPG;
    }

    public void readCollectConfigInfo(IBaseResponseCallback<CollectTaskStatus> callback) {
        // The answer is turned into a CollectTaskStatus by convert before it reaches the caller.
        add(new SendTask(new ConfigCommandGenerator().generateConfigReadCommand().toUpperCase(Locale.US), convert(callback)));
    }

    /**
     * Each register method calls init so frames can be posted, then replaces the previous
     * listener. Passing null switches that kind of result off.
     */
    public void registerByteCallback(IBaseResponseCallback<byte[]> byteCallback) {
        init();
        this.byteCallback = byteCallback;
    }

    public void registerEcgDataCallback(IBaseResponseCallback<EcgData> ecgDataCallback) {
        init();
        this.ecgDataCallback = ecgDataCallback;
    }

    public void registerEcgInfoCallback(IBaseResponseCallback<EcgInfo> ecgInfoCallback) {
        init();
        this.ecgInfoCallback = ecgInfoCallback;
    }

    public void registerFeatureCallback(IBaseResponseCallback<FeatureData> featureCallback) {
        init();
        this.featureCallback = featureCallback;
    }

    public void registerNotificationHRCallback(IBaseResponseCallback<HrData> hrCallback) {
        init();
        this.hrCallback = hrCallback;
    }

    public void registerNotificationRRiCallback(IBaseResponseCallback<RRIData> rriCallback) {
        init();
        this.rriCallback = rriCallback;
    }

    public void registerNotificationSpo2Callback(IBaseResponseCallback<RealTimeSpo2Data> spo2Callback) {
        init();
        this.spo2Callback = spo2Callback;
    }

    public void registerSensorTaskCallback(IBaseResponseCallback<SensorData> sensorCallback) {
        init();
        this.sensorCallback = sensorCallback;
    }

    public void sendClearCommand(IBaseResponseCallback<byte[]> callback) {
        // Bypasses taskQueue and the timeout by using sendDeviceCommand with id 10. It can run
        // while a queued command is still waiting for its answer.
        this.mMaintenanceService.sendDeviceCommand(10, new ConfigCommandGenerator().generateClearUdidCommand().toUpperCase(), callback);
    }

    public void setPowerConsumption(int level, @NonNull final IBaseResponseCallback<byte[]> callback) {
        StringBuilder sb = new StringBuilder();
        // The prefix is written by a_2.B, then getPower appends the payload for level.
        a_2.B(86, 8, sb);
        sb.append(getPower(level));
        add(new SendTask(sb.toString(), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void startActiveAndOfflineCustomData(@NonNull final SensorProUniteCollectTypeConfigure activeConfigure, @NonNull final SensorProUniteCollectTypeConfigure offlineConfigure, SensorProUnitePPGConfigure ppgConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // The parse mode and the ECG and PPG flags are set before the command is queued. Frames
        // that arrive before the device acknowledges are already sorted with the new mode.
        this.parseAllData = activeConfigure.isParseData();
        this.hasECG = activeConfigure.isCollectEcg();
        this.hasPPG = activeConfigure.isCollectPpg();
        MultiConfigCommandGenerator generator = buildConfigCommandGenerator(activeConfigure, offlineConfigure, ppgConfigure);
        LogUtils.info(TAG, "startActiveAndOfflineCustomData collect command:" + generator.generateUniteCommand());
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
                // The keep-alive starts only when errorCode is 100000, the code this class also
                // sends with each delivered result. The active configuration's measure time is
                // used.
                if (errorCode == 100000) {
                    CustomUniteService.this.sendContinuousRealtimeCommand(activeConfigure.getRealtimeMesureTimeOut());
                }
            }
        }));
    }

    @Deprecated
    public void startBloodPressureCollectCustomConfigData(@NonNull final SensorProUniteCollectTypeConfigure collectConfigure, SensorProUnitePPGConfigure ppgConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Works the same way as startCollectCustomConfigData but logs at debug level. Neither
        // method updates hasECG or hasPPG.
        this.parseAllData = collectConfigure.isParseData();
        ConfigCommandGenerator generator = buildConfigCommandGenerator(collectConfigure, ppgConfigure);
        LogUtils.debug(TAG, "startCollectCustomConfigData collect command:" + generator.generateUniteCommand());
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
                if (errorCode == 100000) {
                    CustomUniteService.this.sendContinuousRealtimeCommand(collectConfigure.getRealtimeMesureTimeOut());
                }
            }
        }));
    }

    @Deprecated
    public void startCollectCustomConfigData(@NonNull final SensorProUniteCollectTypeConfigure collectConfigure, SensorProUnitePPGConfigure ppgConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // On success, the realtime keep-alive starts with the timeout from collectConfigure.
        this.parseAllData = collectConfigure.isParseData();
        ConfigCommandGenerator generator = buildConfigCommandGenerator(collectConfigure, ppgConfigure);
        LogUtils.info(TAG, "startCollectCustomConfigData collect command:" + generator.generateUniteCommand());
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
                if (errorCode == 100000) {
                    CustomUniteService.this.sendContinuousRealtimeCommand(collectConfigure.getRealtimeMesureTimeOut());
                }
            }
        }));
    }

    /**
     * The caller's command is sent as given, only uppercased. It starts no keep-alive and does not
     * change parseAllData.
     */
    public void startCollectCustomConfigDataDebug(String command, @NonNull final IBaseResponseCallback<byte[]> callback) {
        LogUtils.debug(TAG, "startCollectCustomConfigDataTmp collect command:" + command);
        add(new SendTask(command.toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void startCollectECGConfigData(@NonNull final SensorProEcgSceneConfigure sceneConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // sceneConfigure must be non-null. This start does not change parseAllData and does not
        // start a keep-alive.
        ECGCommandGenerator generator = buildECGGenerator(sceneConfigure);
        LogUtils.debug(TAG, "startCollectCustomConfigData collect command:" + generator.generateUniteCommand());
        generator.generateUniteCommand();
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
            }
        }));
    }

    public void startNewActiveAndOfflineCustomData(@NonNull final SensorProUniteCollectTypeConfigure activeConfigure, @NonNull final SensorProUniteCollectTypeConfigure offlineConfigure, SensorProUniteConfigure uniteConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Works like startActiveAndOfflineCustomData but builds its generator from
        // SensorProUniteConfigure and does not update hasECG or hasPPG.
        this.parseAllData = activeConfigure.isParseData();
        MultiConfigCommandGenerator generator = buildConfigCommandGenerator(activeConfigure, offlineConfigure, uniteConfigure);
        LogUtils.info(TAG, "startActiveAndOfflineCustomData collect command:" + generator.generateUniteCommand());
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
                if (errorCode == 100000) {
                    CustomUniteService.this.sendContinuousRealtimeCommand(activeConfigure.getRealtimeMesureTimeOut());
                }
            }
        }));
    }

    @Deprecated
    public void startNewCollectCustomCombineConfigData(@NonNull final SensorProUniteCollectTypeConfigure collectConfigure, SensorProUniteConfigure uniteConfigure, @NonNull final IBaseResponseCallback<byte[]> callback) {
        // Uses the single-mode overload that reads IMU and magnetometer frequencies from
        // uniteConfigure.
        this.parseAllData = collectConfigure.isParseData();
        ConfigCommandGenerator generator = buildConfigCommandGenerator(collectConfigure, uniteConfigure);
        LogUtils.info(TAG, "startCollectCustomCombineConfigData collect command:" + generator.generateUniteCommand());
        add(new SendTask(generator.generateUniteCommand().toUpperCase(Locale.US), new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errorCode, byte[] data) {
                callback.onResponse(errorCode, null);
                if (errorCode == 100000) {
                    CustomUniteService.this.sendContinuousRealtimeCommand(collectConfigure.getRealtimeMesureTimeOut());
                }
            }
        }));
    }

    public void stopCollectCustomConfigData(@NonNull IBaseResponseCallback<byte[]> callback) {
        // The flag is cleared at once, before the stop command is even queued. A keep-alive
        // already scheduled still sends once more, then ends its chain.
        this.isRealtimeFlag = false;
        add(new SendTask(new ConfigCommandGenerator().generateStopCommand().toUpperCase(Locale.US), callback));
    }

    public void stopEcgCollectCustomConfigData(@NonNull IBaseResponseCallback<byte[]> callback) {
        // Unlike stopCollectCustomConfigData, this leaves isRealtimeFlag untouched, so a running
        // keep-alive continues until its deadline.
        ECGCommandGenerator generator = new ECGCommandGenerator();
        add(new SendTask(generator.generateStopCommand().toUpperCase(Locale.US), callback));
    }
}
