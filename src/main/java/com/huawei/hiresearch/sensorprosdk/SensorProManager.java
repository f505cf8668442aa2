/*
 * Process-wide entry point for the sensor SDK. init stores the application context, creates the
 * single instance, sets up logging and the device status listener, and verifies and builds
 * authorization from the given auth string. After that, getInstance returns the instance, whose
 * getters lazily create one custom, device, health or motion provider each under a shared lock,
 * while the download provider comes from its own singleton. getInstance throws
 * IllegalStateException until init has run, so init must be called first.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.devicemgr.DeviceStatusMonitor;
import com.huawei.hiresearch.sensorprosdk.devicemgr.SnConfigMgr;
import com.huawei.hiresearch.sensorprosdk.provider.CustomProvider;
import com.huawei.hiresearch.sensorprosdk.provider.DeviceProvider;
import com.huawei.hiresearch.sensorprosdk.provider.DownloadProvider;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.MotionProvider;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.CommonUtil;
import com.huawei.hiresearch.sensorprosdk.utils.FileRecordUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

public class SensorProManager {
    /**
     * Static and set only by init, so getContext returns null before init runs.
     */
    private static Context mContext;
    private static SensorProManager instance;

    private volatile CustomProvider customProvider = null;
    private volatile DeviceProvider deviceProvider = null;

    private volatile HealthProvider healthProvider = null;
    private volatile MotionProvider motionProvider = null;
    private volatile DownloadProvider downloadProvider = null;
    /**
     * One lock guards lazy creation for every provider getter, so concurrent first calls to
     * different getters wait on each other.
     */
    private volatile Object lock = new Object();

    /**
     * The context argument is not used here; init keeps it in the static field instead.
     */
    private SensorProManager(Context context) {
    }

    private static void checkState(boolean flag, String errorMsg) {
        if (!flag) {
            throw new IllegalStateException(errorMsg);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static SensorProManager getInstance() {
        checkState(instance != null, "HiResearch SensorProManager has not been initialized. Call init(Context) in your Application#onCreate()");
        return instance;
    }

    /**
     * 初始化传感器SDK
     *
     * @param context 应用上下文
     * @param auth    传感器授权
     */
    public static void init(@NonNull Context context, String auth) {
        SensorApplication.setContext(context);
        // Calling init again replaces the instance, so providers created by the old one are no
        // longer reached through getInstance.
        instance = new SensorProManager(context);
        mContext = context;
        LogUtils.init();
        DeviceStatusMonitor.getListener().init();
        AuthValidUtils.verify(context, auth);
        AuthValidUtils.buildHiResearchAuth(context, auth);
    }

    /**
     * 设置是否打开SDK运行日志输出
     *
     * @param isOpen 是否打开日志打印
     */
    public static void setDebugLog(boolean isOpen) {
        LogUtils.setOpen(isOpen);
    }

    /**
     * 设置是否开启信息保存
     *
     * @param record 是否记录
     */
    public static void setFileRecord(boolean record) {
        FileRecordUtils.setRecordFlag(record);
    }

    /**
     * 获取自定义数据SDK
     *
     * @return CustomProvider
     */
    public CustomProvider getCustomProvider() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built provider, and the second check inside the lock stops two threads that both saw
        // null from creating two providers.
        if (customProvider == null) {
            synchronized (lock) {
                if (customProvider == null) {
                    customProvider = new CustomProvider();
                }
            }
        }
        return customProvider;
    }

    /**
     * 获取设备SDK
     *
     * @return DeviceProvider
     */
    public DeviceProvider getDeviceProvider() {
        if (deviceProvider == null) {
            synchronized (lock) {
                if (deviceProvider == null) {
                    deviceProvider = new DeviceProvider();
                }
            }
        }
        return deviceProvider;
    }

    /**
     * 获取文件下载SDK
     *
     * @return DownloadProvider
     */
    public DownloadProvider getDownloadProvider() {
        // Unlike the other getters, this does not use the lock pattern; each call returns the
        // download provider's own singleton.
        return DownloadProvider.getInstance();
    }

    public HealthProvider getHealthProvider() {
        if (healthProvider == null) {
            synchronized (lock) {
                if (healthProvider == null) {
                    healthProvider = new HealthProvider();
                }
            }
        }
        return healthProvider;
    }

    public String getLogDirPath() {
        return LogUtils.getLogDirPath();
    }

    /**
     * 获取运动数据SDK
     *
     * @return MotionProvider
     */
    public MotionProvider getMotionProvider() {
        if (motionProvider == null) {
            synchronized (lock) {
                if (motionProvider == null) {
                    motionProvider = new MotionProvider();
                }
            }
        }
        return motionProvider;
    }

    /**
     * 重新设置HiResearch授权
     *
     * @param context 上下文
     * @param auth    授权信息
     */
    public void rebuildHiResearchAuth(@NonNull Context context, String auth) {
        // Only builds authorization again; unlike init it does not run the verify step first.
        AuthValidUtils.buildHiResearchAuth(context, auth);
    }

    /**
     * 设置手表sn
     *
     * @param sn 手表sn
     */
    public void setSN(String sn) {
        // The serial number goes to a separate singleton, so it is shared process-wide, not held
        // by this instance.
        SnConfigMgr.getInstance().setSn(sn);
    }

    /**
     * 设置手机udid
     *
     * @param phoneUdid phoneUdid
     */
    public void setUdid(String phoneUdid) {
        // Stored through a static helper, so the value applies process-wide.
        CommonUtil.setPhoneUdid(phoneUdid);
    }

}
