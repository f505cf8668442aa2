/*
 * Routes incoming device packets to registered services by service id. Each SensorBaseService
 * registers here from its constructor. dispatch turns byte 0 of a packet into upper-cased hex,
 * looks that up, and runs the service's receive either on the calling thread or on the pool, as
 * runInExecutorPool says. Packets whose id matches no service are dropped without logging.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch;

import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 调度器
 */
public class DispatchManager {
    private static final String TAG = "DispatchManager";

    private static final DispatchManager ourInstance = new DispatchManager();

    /**
     * A key matches only if register got it in the same upper-cased hex form that dispatch builds
     * from byte 0.
     */
    private Map<String, SensorBaseService> registerServiceMap = new HashMap<>();

    /**
     * Used only for services that ask for it; at most four receives run at once and the rest
     * queue.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(4);

    private DispatchManager() {
    }

    public static DispatchManager getInstance() {
        return ourInstance;
    }

    /**
     * 分发数据包
     *
     * @param deviceInfo 设备信息
     * @param errCode 错误码
     * @param data 接收到的数据
     */
    public void dispatch(DeviceInfo deviceInfo, int errCode, byte[] data) {
        if (data != null && data.length > 1) {
            String serviceId = HEXUtils.byteToStr(data[0]).toUpperCase();
            SensorBaseService baseService = registerServiceMap.get(serviceId);
            if (baseService != null) {
                if (baseService.runInExecutorPool()) {
                    pool.submit(() -> {
                        baseService.receive(deviceInfo, errCode, data);
                    });
                } else {
                    baseService.receive(deviceInfo, errCode, data);
                }
            }
        } else {
            LogUtils.error(TAG, "serviceId is null.");
        }
    }

    /**
     * 注册服务
     *
     * @param hexServiceId 16进制服务ID
     * @param service 服务类
     */
    public void register(String hexServiceId, SensorBaseService service) {
        if (hexServiceId == null || hexServiceId.length() < 1) {
            return;
        } else {
            // The first service registered for an id keeps it; a duplicate is logged and ignored.
            if (registerServiceMap.containsKey(hexServiceId)) {
                LogUtils.error(TAG, "serviceId has exsit:" + hexServiceId);
                return;
            }
            registerServiceMap.put(hexServiceId, service);
        }
    }
}
