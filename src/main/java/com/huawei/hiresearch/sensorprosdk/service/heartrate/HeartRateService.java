package com.huawei.hiresearch.sensorprosdk.service.heartrate;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.heart.HeartRateInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RealTimeRriData;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.UnPackageUtils;

import java.util.List;

/**
 * HeartProtoService command service, used to process heart rate data
 */
public class HeartRateService extends SensorBaseService {
    /**
     * Log tag for every message from this service.
     */
    private static final String TAG = "HeartRateService";

    /**
     * Service ID handed to SensorBaseService by the private constructor.
     */
    private static final int SERVICE_ID_RRI_SERVICE = 25;

    private static HeartRateService instance;

    /**
     * Guards the register and unregister methods below.
     */
    private static Object registerLock = new Object();

    /**
     * Save the continuous heart rate telegram callback
     */
    private IBaseResponseCallback<List<HeartRateInfo>> heartCallback = null;

    /**
     * Save the continuous RR Interval echo callback
     */
    private IBaseResponseCallback<RealTimeRriData> rriRateCallback = null;

    /**
     * Get instance
     *
     * @return HeartRateService Entity instance
     */
    public static synchronized HeartRateService getInstance() {
        // Lazy singleton: the first call creates the instance and later calls return the same one.
        if (instance == null) {
            instance = new HeartRateService();
        }
        return instance;
    }

    /**
     * Constructor, which specifies the service ID
     */
    private HeartRateService() {
        super(SERVICE_ID_RRI_SERVICE);
    }

    /**
     * Only command 0x01 is converted. A null array, an array shorter than 2 bytes or any other
     * command ID gives null. The parsed result is rewrapped with the same error code and the reply
     * frame as a hex string, the String that setHeartRateReportStatus's callback declares.
     */
    @Override
    public ReturnObject convert(int commandId, byte[] datas) {
        LogUtils.debug(TAG, "getResult(): " + HEXUtils.byteToHex(datas));
        // Returns the effective heart rate data of the result
        if (datas != null && datas.length > 1) {
            LogUtils.debug(TAG, "receive,data commandId= " + datas[1]);
            // Byte 1 holds the command ID. Byte 0 is not examined here.
            if (datas[1] == 0x01) {
                // Call the process echo service function
                ReturnObject returnObject = UnPackageUtils.getResult(datas);
                return new ReturnObject<>(returnObject.getErrorCode(), HEXUtils.byteToHex((byte[]) returnObject.getReturnObject()));
            }
        }
        return null;
    }

    /**
     * Returns true for 0x03, 0x04 and 0x05 even when no callback is registered or the callback
     * throws, so those messages always count as handled. Other IDs, null or short input return
     * false.
     */
    @Override
    public boolean dispatchPassiveData(byte[] datas) {
        if (datas != null && datas.length > 1) {
            LogUtils.debug(TAG, "receive,data commandId= " + datas[1]);
            switch (datas[1]) {
                case 0x03:
                    if (heartCallback != null) {
                        // Only code 100000 leads to parsing. Any other code is forwarded with a
                        // null payload.
                        int i = UnPackageUtils.getBTErrorCode(datas);

                        // Parser and listener exceptions are logged here and not passed back to
                        // the dispatcher.
                        try {
                            if (i != 100000) {
                                heartCallback.onResponse(i, null);
                            } else {
                                // Raw cast because the payload is untyped. A payload that is not a
                                // List<HeartRateInfo> fails inside the listener and is caught
                                // below.
                                ReturnObject returnObject = HeartRateUnpackage.getHeartRateInfo(datas);
                                ((IBaseResponseCallback) heartCallback)
                                        .onResponse(returnObject.getErrorCode(), returnObject.getReturnObject());
                            }
                        } catch (Exception e) {
                            LogUtils.error(TAG, "heartCallback onResponse error=" + e);
                        }
                    }
                    return true;
                // 0x04 is consumed with no action.
                case 0x04:
                    // Do not process
                    return true;
                case 0x05:
                    if (rriRateCallback != null) {
                        int i = UnPackageUtils.getBTErrorCode(datas);
                        try {
                            // Pass the continuous RRI data to the callback
                            if (i != 100000) {
                                rriRateCallback.onResponse(i, null);
                            } else {
                                // The payload must be a RealTimeRriData, or the listener's failure
                                // is caught below.
                                ReturnObject returnObject = HeartRateUnpackage.getRRiRealTimeData(datas);
                                ((IBaseResponseCallback) rriRateCallback)
                                        .onResponse(returnObject.getErrorCode(), returnObject.getReturnObject());
                            }
                        } catch (Exception e) {
                            LogUtils.error(TAG, "rriRateCallback onResponse error=" + e);
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Set the command for sending continuous heart rate data
     *
     * @param i        Heart rate reporting status
     * @param callback Life cycle callback
     */
    public void setHeartRateReportStatus(int i, IBaseResponseCallback<String> callback) {
        // Tag of the heart rate report field
        int heartRateInfoTag = 1;
        // Length of the heart rate report value
        int totalDataLength = 1;
        // One TLV: tag 1, a length field for a 1-byte value, then the status i as the value, so i
        // is expected to encode as one byte.
        String info = HEXUtils.intToHex(heartRateInfoTag) + HEXUtils.getTotalLengthHex(totalDataLength)
                + HEXUtils.intToHex(i);
        // 0x01 is also the only command that convert parses.
        sendDeviceCommand(0x01, info, callback);
    }

    /**
     * Set the callback for continuous receiving of heart rate data and save the response information
     *
     * @param callback Callback to listen
     */
    public void registerNotificationHRCallback(@NonNull IBaseResponseCallback<List<HeartRateInfo>> callback) {
        synchronized (registerLock) {
            // Replaces any earlier listener, so only one is held at a time.
            heartCallback = callback;
        }
    }

    /**
     * Set a callback for receiving data from a continuous RRI
     *
     * @param callback Callback to listen
     */
    public void registerNotificationRRiCallback(@NonNull IBaseResponseCallback<RealTimeRriData> callback) {
        synchronized (registerLock) {
            rriRateCallback = callback;
        }
    }

    /**
     * Clear the callback for continuous heart rate data
     */
    public void unRegisterNotificationHRCallback() {
        synchronized (registerLock) {
            heartCallback = null;
        }
    }

    /**
     * Clear the callback for continuous RRI data
     *
     * @param callback Callback to listen
     */
    public void unRegisterNotificationRRiCallback(@NonNull IBaseResponseCallback callback) {
        synchronized (registerLock) {
            // The argument is not consulted. Whatever RRI callback is registered is cleared.
            rriRateCallback = null;
        }
    }
}
