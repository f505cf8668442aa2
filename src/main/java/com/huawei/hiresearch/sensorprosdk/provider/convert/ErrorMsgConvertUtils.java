/*
 * Maps device error codes to the codes handed to SDK callers, and wraps a SensorProCallback as an
 * IBaseResponseCallback that applies this mapping. convert returns 0 for 0 and 100000, then checks
 * a static cache, and otherwise looks up a string resource named ERR_CONVERT_ plus the code. A
 * missing resource maps the code to itself, while a found one is parsed as the new code. Either
 * result is cached once an app context exists.
 */
package com.huawei.hiresearch.sensorprosdk.provider.convert;

import android.text.TextUtils;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgConvertUtils {
    private static final String TAG = "ErrorMsgConvertUtils";

    private static Map<Integer, Integer> errorCodeMap = new HashMap<>();

    /**
     * 根据错误码返回默认/定制适配后的错误码
     *
     * @param errorCode 错误码
     * @return 转换后的错误码
     */
    public static int convert(int errorCode) {
        if (errorCode == 100000 || errorCode == 0) {
            return 0;
        }

        // A cache hit skips the resource lookup. Codes seen while no context was set are not
        // cached, so they are looked up again on later calls.
        if (errorCodeMap.containsKey(errorCode)) {
            return errorCodeMap.get(errorCode);
        }

        return getErrMsgResourceString(errorCode);
    }

    /**
     * 用于上层回调函数
     *
     * @param callback SensorPro系列SDK返回的回调函数
     * @param <T>      数据类型
     * @return IBaseResponseCallback
     */
    public static <T> IBaseResponseCallback<T> convertCallback(SensorProCallback<T> callback) {
        return new IBaseResponseCallback<T>() {
            @Override
            public void onResponse(int errorCode, T data) {
                if (callback != null) {
                    // Only 100000 is passed on as success, as 0 with the data. Any other code, 0
                    // included, goes through convert and is delivered with null data; for example
                    // 0 arrives as (0, null).
                    if (errorCode == 100000) {
                        callback.onResponse(0, data);
                    } else {
                        LogUtils.info(TAG, "convertCallback error= " + errorCode);
                        errorCode = convert(errorCode);
                        callback.onResponse(errorCode, null);
                    }
                }
            }
        };
    }

    private String getErrCodeResourceString(int errorCode) {
        return getResourceString("SENSORPROSDK_ERR_" + errorCode);
    }

    private static int getErrMsgResourceString(int errorCode) {
        LogUtils.info(TAG, "origin code = " + errorCode);
        // Without a context the code comes back unchanged and uncached, so a later call made with
        // a context still gets the resource mapping.
        if (SensorApplication.getContext() == null) {
            return errorCode;
        }
        String errMsg = getResourceString("ERR_CONVERT_" + errorCode);
        if (TextUtils.isEmpty(errMsg)) {
            errorCodeMap.put(errorCode, errorCode);
            return errorCode;
        } else {
            // The resource text must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException. For example, a resource ERR_CONVERT_1001 holding "2" maps
            // 1001 to 2 and caches that pair.
            int code = Integer.valueOf(errMsg);
            errorCodeMap.put(errorCode, code);
            return code;
        }
    }

    private static String getResourceString(String keyName) {
        if (SensorApplication.getContext() == null) {
            return keyName;
        } else {
            int resId = SensorApplication.getContext().getResources().getIdentifier(keyName, "string",
                    SensorApplication.getContext().getPackageName());
            // getIdentifier returns 0 when no string resource has that name. The null returned
            // here then takes the TextUtils.isEmpty branch, like an empty string.
            if (resId == 0) {
                return null;
            }
            return SensorApplication.getContext().getResources().getString(resId);
        }
    }
}
