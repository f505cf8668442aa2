/*
 * Gives access to the supported-device table loaded from assets through AssetsFileUtils.
 * getSupportVersions loads the table once per manager instance and caches it. getSupportType and
 * getSupportDeviceNames both scan that cached list, either by device type or to collect every
 * filter name. init stores the SDK context and replaces the singleton, which drops any cached
 * table.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.common.utils.AssetsFileUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型表（assets 中的 BTDeviceType*.json）
 */
public class SensorProCommonManager {
    private static SensorProCommonManager instance;

    private List<SupportVersion> supportVersions;

    private SensorProCommonManager() {
    }

    public static void init(Context context) {
        SensorApplication.setContext(context);
        // A fresh instance has no cached table, so the next lookup reloads it from assets.
        instance = new SensorProCommonManager();
    }

    public static SensorProCommonManager getInstance() {
        // Creates the instance on first use when init has not run. Lookups still work because each
        // one receives its own Context.
        if (instance == null) {
            instance = new SensorProCommonManager();
        }
        return instance;
    }

    /**
     * 设备类型表的所有表项
     */
    public synchronized List<SupportVersion> getSupportVersions(Context context) {
        // Loaded once, and later calls return the same list whatever context is passed.
        if (supportVersions == null) {
            supportVersions = AssetsFileUtils.getAssetSupportType(context);
        }
        return supportVersions;
    }

    /**
     * 按设备类型取表项，无此类型时为 null
     */
    public SupportVersion getSupportType(Context context, int deviceItemType) {
        // The first entry with a matching type wins if several share it.
        for (SupportVersion version : getSupportVersions(context)) {
            if (version.getDeviceItemType() == deviceItemType) {
                return version;
            }
        }
        return null;
    }

    /**
     * 所有设备类型的过滤名称
     */
    public List<String> getSupportDeviceNames(Context context) {
        List<String> names = new ArrayList<>();
        for (SupportVersion version : getSupportVersions(context)) {
            // Names keep table order, and duplicates across entries are kept.
            for (String name : version.getFilterNames()) {
                names.add(name);
            }
        }
        return names;
    }
}
