/*
 * Reads device description JSON files bundled in the app's assets. Any file whose name starts with
 * BTDeviceType and ends in .json is expected to hold a JSON array of device profiles. btNameFilter
 * and getAssetSupportType both list the asset root, pick those files, load each through
 * getAssetsString and parse it. The first gathers the filterNames of profiles whose btType
 * matches; the second turns every profile into a SupportVersion. Errors are logged or swallowed
 * rather than thrown, so callers get partial or empty lists instead of exceptions.
 */
package com.huawei.hiresearch.sensorprosdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读文件类
 *
 */
public class AssetsFileUtils {
    /**
     * Prefix matched against asset file names; every file sharing it, such as BTDeviceTypeA.json
     * and BTDeviceTypeB.json, is read.
     */
    private static final String DEVICE_SUPPORT_TYPE_JSON_FILE_NAME = "BTDeviceType";

    private static final String TAG = AssetsFileUtils.class.getSimpleName();

    private AssetsFileUtils() {
    }

    /**
     * 根据btType获取AssetsFile中的蓝牙设备过滤名称
     *
     * @param context context 操作上下文
     * @param btType  btType
     * @return List<String> 设备过滤名称
     */
    public static List<String> btNameFilter(Context context, int btType) {
        // Names from each matching profile in each file are appended in listing order, and
        // duplicates are kept.
        List<String> filterNames = new ArrayList<>(0);
        List<String> deviceSupportTypes = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            // Only the asset root is listed, so files in subfolders are not found.
            String[] fileNameList = assetManager.list("");
            for (String fileName : fileNameList) {
                if (!fileName.startsWith(DEVICE_SUPPORT_TYPE_JSON_FILE_NAME) || !fileName.endsWith(".json")) {
                    continue;
                }
                deviceSupportTypes.add(fileName);
            }
        } catch (IOException e) {
            // asset文件读取失败
        }
        // If listing failed, no files were collected and an empty list is returned.
        for (String deviceSupportType : deviceSupportTypes) {
            String fileContent = getAssetsString(context, deviceSupportType);
            // A JSONException stops parsing the rest of that file only; names already gathered
            // from it stay and the remaining files are still read.
            try {
                JSONArray devices = new JSONArray(fileContent);
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject profile = devices.getJSONObject(i);
                    // btType must be a JSON integer: a missing key raises JSONException, handled
                    // below, while a non-integer value raises ClassCastException, which this catch
                    // does not handle.
                    if (btType == (Integer) profile.get("btType")) {
                        JSONArray nameFilters = profile.getJSONArray("filterNames");
                        for (int j = 0; j < nameFilters.length(); j++) {
                            filterNames.add(nameFilters.getString(j));
                        }
                    }
                }
            } catch (JSONException exception) {
                LogUtils.warn(TAG, "解析失败，error:" + exception.getMessage());
            }
        }

        return filterNames;
    }

    /**
     * 解析deviceSupportType所有的文件名获取设备信息
     *
     * @param context context 操作上下文
     * @return List<SupportVersion> 支持设备列表
     */
    public static List<SupportVersion> getAssetSupportType(Context context) {
        List<SupportVersion> supportVersions = new ArrayList<>(0);
        List<String> deviceSupportTypes = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            String[] fileNameList = assetManager.list("");
            for (String fileName : fileNameList) {
                if (!fileName.startsWith(DEVICE_SUPPORT_TYPE_JSON_FILE_NAME) || !fileName.endsWith(".json")) {
                    continue;
                }
                deviceSupportTypes.add(fileName);
            }
        } catch (IOException e) {
            // asset文件读取失败
        }
        for (String deviceSupportType : deviceSupportTypes) {
            String fileContent = getAssetsString(context, deviceSupportType);
            try {
                JSONArray devices = new JSONArray(fileContent);
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject profile = devices.getJSONObject(i);
                    // One SupportVersion is built per profile; deviceItemType, filterNames and
                    // btType are required, isApp and noAuth default to 0, and goWatchChannels
                    // stays unset when absent.
                    SupportVersion supportVersion = new SupportVersion();
                    supportVersion.setDeviceItemType((Integer) profile.get("deviceItemType"));
                    JSONArray nameFilters = profile.getJSONArray("filterNames");
                    // The array keeps the JSON order, so filterNames ["A","B"] becomes a
                    // two-element array with A first.
                    String[] filterNames = new String[nameFilters.length()];
                    for (int j = 0; j < nameFilters.length(); j++) {
                        filterNames[j] = nameFilters.getString(j);
                    }

                    if (profile.has("isApp")) {
                        supportVersion.setIsApp(profile.getInt("isApp"));
                    } else {
                        supportVersion.setIsApp(0);
                    }

                    if (profile.has("noAuth")) {
                        supportVersion.setNoAuth(profile.getInt("noAuth"));
                    } else {
                        supportVersion.setNoAuth(0);
                    }

                    if (profile.has("goWatchChannels")) {
                        JSONArray goWatchChannels = profile.getJSONArray("goWatchChannels");
                        String[] goWatchChannelValue = new String[goWatchChannels.length()];
                        for (int j = 0; j < goWatchChannels.length(); j++) {
                            goWatchChannelValue[j] = goWatchChannels.getString(j);
                        }
                        supportVersion.setGoWatchChannels(goWatchChannelValue);
                    }

                    supportVersion.setFilterNames(filterNames);
                    supportVersion.setBTType((Integer) profile.get("btType"));
                    // The profile is added only after all of its keys were read, so one that
                    // throws partway is left out.
                    supportVersions.add(supportVersion);
                }
            } catch (JSONException exception) {
                LogUtils.warn(TAG, "解析失败，error:" + exception.getMessage());
            }
        }
        return supportVersions;
    }

    /**
     * 读取Assets文件
     *
     * @param context  context 操作上下文
     * @param fileName fileName
     * @return String 读取到的文件内容，如果读取失败，则返回已读取的部分
     */
    public static String getAssetsString(Context context, String fileName) {
        // Lines are joined with no separator because readLine strips line breaks; JSON still
        // parses since line breaks between tokens are only whitespace.
        StringBuilder stringBuilder = new StringBuilder(0);
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // Asset bytes are decoded as UTF-8.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e1) {
            // The text read so far is still returned; a missing file gives an empty string, which
            // makes the callers' JSONArray parse throw and be logged.
            LogUtils.warn(TAG, "读取文件失败，error:" + e1.getMessage());
        } finally {
            // bf stays null when open failed, so only a reader that was opened gets closed.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e2) {
                    LogUtils.warn(TAG, "关闭流失败，error:" + e2.getMessage());
                }
            }
        }

        return stringBuilder.toString();
    }
}
