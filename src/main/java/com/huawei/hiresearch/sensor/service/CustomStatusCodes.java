/*
 * Maps health kit status codes, given as strings, to English messages. The table is filled once in
 * a static block. Lookups scan it in insertion order, so the order of the put calls decides which
 * message wins when several keys fit.
 */
package com.huawei.hiresearch.sensor.service;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义错误码解析
 */
public class CustomStatusCodes {
    /**
     * hashmap
     */
    public static final LinkedHashMap<String, String> HASH_MAP = new LinkedHashMap<>();

    // 添加错误码和对应的描述
    static {
        // Negative codes are added before their positive counterparts because matching is by
        // substring. "-50001" contains "50001", so with this order "-50001" resolves to its own
        // entry rather than to "The data type already exists".
        HASH_MAP.put("-50000", "Success with no data collector");
        HASH_MAP.put("-50001", "Success with already recorded");
        HASH_MAP.put("-50002", "Success with no saved device");
        HASH_MAP.put("-50003", "Success with monitor not registered for fitness data updates");
        // Five-digit codes also match inside longer input. For example, "150000" contains "50000"
        // and returns "Application requires user authorization".
        HASH_MAP.put("50000", "Application requires user authorization");
        HASH_MAP.put("50001", "The data type already exists");
        HASH_MAP.put("50002", "Data type does not match package name");
        HASH_MAP.put("50003", "Data type not exist");
        HASH_MAP.put("50004", "App mismatch");
        HASH_MAP.put("50005", "Unknown authorization error");
        HASH_MAP.put("50006", "Missing ble device permission");
        HASH_MAP.put("50007", "Unsupported platform");
        HASH_MAP.put("50008", "Temporary error");
        HASH_MAP.put("50009", "The activity record already has an end time");
        HASH_MAP.put("50010", "Application not enabled");
        HASH_MAP.put("50011", "Api exception, please retry later");
        HASH_MAP.put("50012", "Polymerize not supported");
        HASH_MAP.put("50013", "Unsupported account");
        HASH_MAP.put("50014", "Bluetooth is forbidden");
        HASH_MAP.put("50015", "Data collector does not match the application's package name");
        HASH_MAP.put("50018", "Data collector not found");
        HASH_MAP.put("50019", "Sample set timestamp inconsistent with update time range");
        HASH_MAP.put("50020", "Invalid activity record timestamps");
        HASH_MAP.put("50021", "Invalid sample point");
        HASH_MAP.put("50022", "Invalid timestamp");
        HASH_MAP.put("50023", "The data type is unsupported");
        HASH_MAP.put("50024", "Need application trust list");
        HASH_MAP.put("50025", "Data is too large,please check time range");
        HASH_MAP.put("50026", "Not support current system version");
        // The long messages are joined with + only to fit the line; each stored value is a single
        // string.
        HASH_MAP.put("50027", "Statistical aggregation data type, it is not allowed to "
                + "directly use the inserted data");
        HASH_MAP.put("50028", "The dataType of  insert data has required field must be filled");
        HASH_MAP.put("50029", "unused data type");
        HASH_MAP.put("50030", "no internet access, please retry later");
        HASH_MAP.put("50031", "api input param missing");
        HASH_MAP.put("50032", "api function is unavailable.");
        HASH_MAP.put("50033", "health app not installed.");
        HASH_MAP.put("50034", "health app versionCode not match.");
        HASH_MAP.put("50035", "RealTime listener already exist.");
        HASH_MAP.put("50036", "RealTime listener not exist.");
        HASH_MAP.put("50037", "Health app not authorise to health kit.");
        HASH_MAP.put("50044", "The data type is not supported");
        HASH_MAP.put("50046", "The function does not have the required permission.");
        HASH_MAP.put("50045", "The Huawei account is not logged in.");
        HASH_MAP.put("50048", "The user of the beta application exceed the range.");
        HASH_MAP.put("50049", "Invalid context. Currently, the service context cannot be "
                + "transferred to trigger forcible upgrade. Please use the activity context.");
        HASH_MAP.put("50050", "Invalid healthRecordId. Enter an existing healthRecordId "
                + "and try again.");
        HASH_MAP.put("50051", "Invalid DataType. The current version supports tachycardia, "
                + "bradycardia, health.record.sleep and their associated data types. please check.");
        HASH_MAP.put("50052", "An error occurs when the data dictionary is parsed. "
                + "Please contact Huawei technical support.");
        HASH_MAP.put("50053", "The device hardware may not support the step sensor. "
                + "please try another device.");
        HASH_MAP.put("50054", "invalid activityType filled in, may not support "
                + "ActivityRecordsController API, please check.");
        HASH_MAP.put("50055", "JS Api exception, please retry later.");
        HASH_MAP.put("50056", "JS Api param error, please check the input params.");
        HASH_MAP.put("50057", "Activity summary not support this dataType");
        HASH_MAP.put("50058", "This interface is not supported in this region.");
        HASH_MAP.put("50059", "The query time in this api exceed the limit 30 days, please check it");
        HASH_MAP.put("50060", "The interface you called do not support on the device");
        HASH_MAP.put("50061", "Disable data reading and writing while screen locked");
        // The single-digit keys go last so longer codes match first: "50008" contains both "0" and
        // "8" but stops at its own entry. They match whole codes only.
        HASH_MAP.put("0", "SUCCESS");
        // This is the last entry. Any key put into HASH_MAP later, at runtime, goes after it
        // because LinkedHashMap keeps insertion order. Re-putting an existing key keeps that key's
        // old place.
        HASH_MAP.put("8", "INTERNAL_ERROR");
    }

    /**
     * 根据输入code匹配对应的错误信息
     *
     * @param code 错误码
     * @return 错误信息
     */
    public static String getStatusCodeMessage(String code) {
        // Null or empty input yields the prefix with nothing after it, since TextUtils.isEmpty
        // treats both cases alike.
        if (TextUtils.isEmpty(code)) {
            return "unknown status code: ";
        }
        // The first match returns at once, so later keys are never checked.
        for (Map.Entry<String, String> entry : HASH_MAP.entrySet()) {
            // Keys of length one need an exact match; longer keys match anywhere in the code.
            // Trace "50008": no earlier key is a substring of it, so the "50008" entry hits and
            // gives "Temporary error". Trace "0": it skips every multi-digit key and reaches
            // SUCCESS.
            if (entry.getKey().length() == 1 ? code.equals(entry.getKey()) : code.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Codes that match nothing, such as "9", return the prefix with the code appended.
        return "unknown status code: " + code;
    }
}
