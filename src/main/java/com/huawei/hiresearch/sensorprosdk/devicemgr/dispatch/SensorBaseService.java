/*
 * Base for per-service handlers that send commands to the connected device and match each response
 * to the caller waiting for it. Constructing a subclass registers it with DispatchManager, which
 * later calls receive with each packet for this service id. receive reads the command id from byte
 * 1 and turns the packet into a result, either through the subclass's convert or as an error.
 * procCallback then hands that result to one pending callback. Pending callbacks live in
 * cmdCallback under keys of command id and send time; they are added before each send, removed
 * when answered, dropped after two minutes, or all failed by destory.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch;

import android.util.Log;

import com.huawei.hiresearch.sensorprosdk.devicemgr.DeviceStatusMonitor;
import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.BTDeviceCommand;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.UnPackageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 服务基类
 */
public abstract class SensorBaseService {
    private static final String TAG = "SensorBaseService";

    /**
     * 服务ID
     */
    private int serviceId;

    /**
     * 命令字 &收到的请求对象
     */
    private Map<String, IBaseResponseCallback> cmdCallback = new HashMap<>();

    /**
     * 比较器
     */
    private Comparator comparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            // Plain string order; keys of one command share the same prefix, so with equal-length
            // millisecond parts this puts earlier send times first, e.g. "3_1000" before "3_1002".
            return o1.compareTo(o2);
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    };

    /**
     * 构造方法 -- 注册到分发器
     *
     * @param serviceId 服务ID
     */
    public SensorBaseService(int serviceId) {
        this.serviceId = serviceId;
        // The id is registered as upper-cased hex so it matches the form DispatchManager builds
        // from byte 0 of incoming packets.
        String hexServiceId = HEXUtils.intToHex(serviceId).toUpperCase(Locale.US);
        DispatchManager.getInstance().register(hexServiceId, this);

        // getDeviceListener is overridable and is called here during construction, before any
        // subclass field initialisers run, so an override must not rely on them; the listener is
        // keyed by the decimal service id.
        if (getDeviceListener() != null) {
            DeviceStatusMonitor.getListener().addListener(String.valueOf(serviceId), getDeviceListener());
        }
    }

    /**
     * 获取设备状态监听
     */
    public IBaseResponseCallback<DeviceInfo> getDeviceListener() {
        // Default: no listener, so the constructor registers nothing with DeviceStatusMonitor.
        return null;
    }

    /**
     * 移除无效回调
     */
    private void removeInvalidCallback() {
        // Called only with the cmdCallback lock held, from both addToList variants; expired
        // callbacks are discarded without being invoked.
        Iterator<Entry<String, IBaseResponseCallback>> iterator = cmdCallback.entrySet().iterator();
        // The cutoff is two minutes before now, and keys compare as strings, which matches numeric
        // order while both millisecond parts have the same digit count. Example: cutoff "5000000"
        // drops "4_4999999" and "4_5000000" but keeps "4_5000001".
        long currentTimeMils = System.currentTimeMillis() - 2 * 60 * 1000L;
        String minCallBackKey = String.valueOf(currentTimeMils);
        while (iterator.hasNext()) {
            String curKey = iterator.next().getKey();
            String[] splits = curKey.split("_");
            // splits[1] is the time part in both key shapes, "cmd_time" and "cmd_time_suffix".
            if (minCallBackKey.compareTo(splits[1]) >= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加到接收方法，方便匹配
     *
     * @param commandId 命令字
     * @param callback 调用方
     */
    public <T> void addToList(int commandId, IBaseResponseCallback<T> callback) {
        if (callback != null) {
            LogUtils.info(TAG, "addToList,seviceid=" + serviceId + ",the commandid=" + commandId);
            // Holding the cmdCallback lock makes purge, key choice and insert one step, so two
            // threads can't pick the same key.
            synchronized (this.cmdCallback) {
                removeInvalidCallback();
                // Key is "commandId_millis"; a second add for the same command in the same
                // millisecond takes the next free millisecond, so no callback replaces another.
                long time = System.currentTimeMillis();
                while (this.cmdCallback.containsKey(commandId + "_" + time)) {
                    time++;
                }
                String key = commandId + "_" + time;
                this.cmdCallback.put(key, callback);
            }
        }
    }

    /**
     * Static, so it is shared by every service instance: the latest four-argument
     * sendDeviceCommand call sets it, and procCallback reads it when service 10 answers command
     * 10.
     */
    private static String HR_KEEP_ALIVE = "";

    /**
     * 添加到接收方法，方便匹配保活
     *
     * @param commandId 命令字
     * @param hrKeepAlive
     * @param callback 调用方
     */
    public <T> void addToList(int commandId, String hrKeepAlive, IBaseResponseCallback<T> callback) {
        if (callback != null) {
            LogUtils.info(TAG, "addToList,seviceid=" + serviceId + ",the commandid=" + commandId);
            synchronized (this.cmdCallback) {
                removeInvalidCallback();
                long time = System.currentTimeMillis();
                // The free-slot check uses the full suffixed key, the same shape that is stored,
                // so a clash bumps the time just as in the other addToList.
                while (this.cmdCallback.containsKey(commandId + "_" + time + "_" + hrKeepAlive)) {
                    time++;
                }
                String key = commandId + "_" + time;
                // Stored as "cmd_time_suffix"; procCallback still matches on the first part, and
                // its service-10 branch finds this entry by the suffix.
                this.cmdCallback.put(key+"_"+hrKeepAlive, callback);
            }
        }
    }

    /**
     * 命令是否支持
     *
     * @param commandId 命令字
     * @return 支持为true, 否则为false
     */
    public boolean isSupportCommand(int commandId) {
        // The default accepts every command; an override returning false makes procCallback log
        // and leave all pending callbacks for that command in place.
        return true;
    }

    /**
     * 分发被动数据
     *
     * @param data 十六进制数据
     * @return 是否继续往下走
     */
    public boolean dispatchPassiveData(byte[] data) {
        // Return true to consume an unsolicited packet: receive then stops before convert and no
        // pending callback is taken.
        return false;
    }

    /**
     * 转换数据
     *
     * @param curProtocolType 当前协议版本
     * @param data 数据信息
     * @return 统一返回结果
     */
    public abstract ReturnObject<byte[]> convert(int curProtocolType, byte[] data);

    /**
     * 检查设备健康检查
     *
     * @return 检查是否通过
     */
    public boolean checkDeviceHealth() {
        // 2 代表连接
        return HWDeviceMgr.getInstance().getmDeviceConnectState() == 2;
    }

    /**
     * 销毁变量和任务
     */
    public void destory() {
        // Every pending caller is answered with 120012 and no data while the lock is held, then
        // the map is emptied so none can be answered twice.
        synchronized (this.cmdCallback) {
            if (!cmdCallback.isEmpty()) {
                Collection<IBaseResponseCallback> collection = cmdCallback.values();
                for (IBaseResponseCallback callback : collection) {
                    callback.onResponse(120012, null);
                }
            }
            this.cmdCallback.clear();
        }
    }

    /**
     * 报错
     *
     * @param commandId 命令字
     * @param errorCode 错误码
     */
    public void reportError(int commandId, int errorCode) {
    }

    /**
     * 接收数据 -- 解析数据
     *
     * @param deviceInfo 解析设备信息
     * @param curProtocolType 当前协议
     * @param data 数据信息
     */
    public void receive(DeviceInfo deviceInfo, int curProtocolType, byte[] data) {
        int commandId = 0;
        try {
            // 重新校验一次接收数据是否合法
            if (data != null && data.length > 1) {
                commandId = data[1] & 0xFF;
                LogUtils.info(TAG, "receive,data commandId=" + commandId + ",serviceid=" + serviceId);
                // 若是被动数据，分发后直接return
                if (dispatchPassiveData(data)) {
                    return;
                }
                ReturnObject result = null;
                // 100000 is the code that sends the packet to convert; any other code becomes a
                // result holding that code and no data, and reportError lets the subclass react
                // before the waiting caller is answered.
                int errorCode = UnPackageUtils.getBTErrorCode(data);
                if (100000 == errorCode) {
                    result = convert(curProtocolType, data);
                } else {
                    result = new ReturnObject(errorCode, null);
                    // 主动触发回调的情况
                    reportError(commandId, errorCode);
                }
                // A null from convert answers nobody, so the pending callback stays until expiry
                // or destory removes it.
                if (result != null) {
                    procCallback(commandId, result.getErrorCode(), result.getReturnObject());
                }
            } else {
                LogUtils.warn(TAG, "discard the receive msg! ");
            }
        } catch (Exception ex) {
            LogUtils.error(TAG, "receive data error:" + Log.getStackTraceString(ex));
            // The command id already read is passed on with -1; no pending callback is answered on
            // this path, so it waits until it expires or destory runs.
            reportError(commandId, -1);
        }
    }

    /**
     * 回调处理
     *
     * @param commandId 命令字
     * @param errorCode 错误码
     * @param returnObject 返回结果
     * @param <T>
     */
    public <T> void procCallback(int commandId, int errorCode, T returnObject) {
        LogUtils.info(TAG, "procCallback callback seviceid=" + serviceId + ","
                + "commandid=" + commandId + " error=" + errorCode);

        // 1、判断当前服务是否支持该指令
        boolean isSupport = this.isSupportCommand(commandId);
        if (isSupport) {
            List<String> commandIdKeylist = new ArrayList<>();
            synchronized (this.cmdCallback) {
                // Only key collection happens under the lock; sorting and choosing work on the
                // copied list.
                Iterator it = this.cmdCallback.keySet().iterator();
                // 获取key值
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // 2、获取当前命令字所对应的key
                    String cmdId = String.valueOf(commandId);
                    String[] splits = key.split("_");
                    // Matches on the first "_" part only, so command 1 does not match a key for
                    // command 12.
                    if (cmdId.equals(splits[0])) {
                        commandIdKeylist.add(key);
                    }
                }
            }
            // 3、判断当前命令字是否存在
            String firstKey = "";
            if (!commandIdKeylist.isEmpty()) {
                // Example: keys "7_1002" and "7_1000" sort to "7_1000" first, so the earlier
                // request is answered first.
                Collections.sort(commandIdKeylist, comparator);
                // For service 10, command 10, the oldest key ending with HR_KEEP_ALIVE is chosen,
                // else the oldest key.
                if (serviceId == 10 && commandId == 10) {
                    // 如果是HR service的保活命令字的话,则用HR_KEEP_ALIVE
                    int sizeKey = commandIdKeylist.size();
                    String key = "";
                    // The loop stops at the first key, in sorted order, that ends with
                    // HR_KEEP_ALIVE; if none does, the fallback below takes the first key.
                    for (int i = 0; i < sizeKey && firstKey.isEmpty(); i++) {
                        key = commandIdKeylist.get(i);
                        if (key.endsWith(HR_KEEP_ALIVE)) {
                            firstKey = key;
                        }
                    }
                    if (firstKey.isEmpty()) {
                        firstKey = commandIdKeylist.get(0);
                    }
                } else {
                    firstKey = commandIdKeylist.get(0);
                }

                // 移除当前回调: exactly one entry, the one called back, is taken per response, before
                // the call, so a callback registered during it stays. Later entries for the same
                // command wait for later responses.
                IBaseResponseCallback callback;
                synchronized (this.cmdCallback) {
                    // remove returns null if another thread already took this key between the two
                    // lock blocks; then nobody is called.
                    callback = this.cmdCallback.remove(firstKey);
                }
                // 4、回调处理
                if (callback != null) {
                    try {
                        // Exceptions from the caller's code are logged here, so they don't reach
                        // receive's catch and trigger reportError.
                        callback.onResponse(errorCode, returnObject);
                    } catch (Exception ex) {
                        LogUtils.error(TAG, "on response error, ex=" + Log.getStackTraceString(ex));
                    }
                }
            }
        } else {
            LogUtils.info(TAG, "not support seviceid=" + serviceId
                    + " cmd=" + commandId
                    + " error=" + errorCode);
        }
    }

    /**
     * 发送设备命令
     *
     * @param commandId 命令字
     * @param data 数据信息
     * @return 是否发送成功
     */
    public boolean sendDeviceCommand(int commandId, byte[] data) {
        // 设备健康检查
        boolean checkTag = checkDeviceHealth();
        // On a failed check nothing is sent and false is returned; callers of this overload get no
        // callback.
        if (checkTag) {
            BTDeviceCommand body = new BTDeviceCommand();
            body.setServiceID(serviceId);
            body.setCommandID(commandId);
            // data must be non-null, since its length is read here.
            body.setDataLen(data.length);
            LogUtils.info(TAG, "222sendDeviceCommand,seviceid= " + serviceId
                    + ",the commandid=" + commandId
                    + "the command str=" + data);
            body.setDataContent(data);
            HWDeviceMgr.getInstance().sendDeviceData(body);
            return true;
        } else {
            LogUtils.info(TAG, "device status error.");
            return false;
        }
    }

    /**
     * 发送设备命令
     *
     * @param commandId 命令字
     * @param dataTLV 数据信息
     * @return 是否发送成功
     */
    public boolean sendDeviceCommand(int commandId, String dataTLV) {
        // 设备健康检查
        boolean checkTag = checkDeviceHealth();
        if (checkTag) {
            BTDeviceCommand body = new BTDeviceCommand();
            body.setServiceID(serviceId);
            body.setCommandID(commandId);
            body.setDataLen(HEXUtils.hexToBytes(dataTLV).length);
            LogUtils.info(TAG, "111sendDeviceCommand,seviceid=" + serviceId
                    + ",the commandid=" + commandId
                    + "the commandTLV str=" + dataTLV);
            byte[] dataByte = HEXUtils.hexToBytes(dataTLV.toUpperCase(Locale.US));
            body.setDataContent(dataByte);
            HWDeviceMgr.getInstance().sendDeviceData(body);
            return true;
        } else {
            LogUtils.info(TAG, "device status error.");
            return false;
        }
    }

    /**
     * 发送设备命令
     *
     * @param commandId 命令字
     * @param data 数据信息
     * @param callback 调用方
     */
    public <T> void sendDeviceCommand(int commandId, byte[] data, IBaseResponseCallback<T> callback) {
        boolean isDeviceConnected = checkDeviceHealth();
        // 设备未连接，直接触发错误回调
        if (!isDeviceConnected) {
            // A disconnected device is reported to callback at once with 120007; callback must be
            // non-null here, while addToList ignores a null one.
            callback.onResponse(120007, null);
        } else {
            // The callback is stored before sending so that a fast response arriving on a dispatch
            // thread finds it.
            addToList(commandId, callback);
            sendDeviceCommand(commandId, data);
        }
    }

    /**
     * 发送设备命令
     *
     * @param commandId 命令字
     * @param dataTLV 数据信息
     * @param callback 调用方
     */
    public <T> void sendDeviceCommand(int commandId, String dataTLV, IBaseResponseCallback<T> callback) {
        boolean isDeviceConnected = checkDeviceHealth();
        if (!isDeviceConnected) {
            callback.onResponse(120007, null);
        } else {
            LogUtils.info(TAG, "333sendDeviceCommand,seviceid=" + serviceId
                    + ",the commandid=" + commandId
                    + "the commandTLV addToList str=" + dataTLV);
            addToList(commandId, callback);
            sendDeviceCommand(commandId, dataTLV);
        }
    }

    /**
     * 发送设备命令
     *
     * @param commandId 命令字
     * @param dataTLV 数据信息
     * @param callback 调用方
     */
    public <T> void sendDeviceCommand(int commandId, String dataTLV, String hrKeepAlive, IBaseResponseCallback<T> callback) {
        // Set before the connection check, so even a failed call changes the suffix that
        // procCallback prefers for every instance.
        HR_KEEP_ALIVE = hrKeepAlive;
        boolean isDeviceConnected = checkDeviceHealth();
        if (!isDeviceConnected) {
            callback.onResponse(120007, null);
        } else {
            LogUtils.info(TAG, "333sendDeviceCommand,seviceid=" + serviceId
                    + ",the commandid=" + commandId
                    + "the commandTLV addToList str=" + dataTLV);
            addToList(commandId, hrKeepAlive, callback);
            sendDeviceCommand(commandId, dataTLV);
        }
    }

    /**
     * 获取服务ID
     *
     * @return 服务ID
     */
    public int getServiceId() {
        return serviceId;
    }

    /**
     * With the default false, DispatchManager calls receive on its own calling thread; return true
     * to run it on the shared four-thread pool.
     */
    public boolean runInExecutorPool() {
        return false;
    }
}
