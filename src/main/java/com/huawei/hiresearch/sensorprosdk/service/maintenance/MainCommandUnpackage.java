/*
 * Decodes maintenance-service replies. Each public method turns the TLV payload after the two-byte
 * header into a tag-to-hex map through one shared helper, then reads numbers or text from fixed
 * tags. Missing numeric tags read as 0, and one shared instance is exposed.
 */
package com.huawei.hiresearch.sensorprosdk.service.maintenance;

import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.transfer.DataMaintFileInformation;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 维护服务（0x0A）回包解析，回包为 [0A][命令字][TLV...]：
 * <ul>
 * <li>1 文件列表：01 LL 文件名（UTF-8，以 ';' 分隔）</li>
 * <li>2 协商参数：01 02 单包大小，02 04 单次申请大小</li>
 * <li>3 文件信息：01 LL 文件名，02 04 文件大小</li>
 * <li>4 申请确认：01 04 偏移，02 04 长度</li>
 * <li>10 采集配置查询（30 01 00）：31 01 是否采集中，12 02 采集类型，11 01 01 实时 / 10 存储，32 02 已存文件数</li>
 * </ul>
 */
public class MainCommandUnpackage {
    private static final MainCommandUnpackage INSTANCE = new MainCommandUnpackage();

    public static MainCommandUnpackage getInstance() {
        return INSTANCE;
    }

    /**
     * Skips four hex characters, the service and command bytes, before parsing; a tag repeated in
     * the payload keeps its last value, and insertion order is kept.
     */
    private static Map<String, String> values(byte[] data) throws TLVException {
        Map<String, String> values = new LinkedHashMap<>();
        for (TLV tlv : TLVUtils.builderTlvList(HEXUtils.byteToHex(data).substring(4)).tlvs) {
            values.put(tlv.getTag(), tlv.getValue());
        }
        return values;
    }

    private static int intValue(Map<String, String> values, String tag) {
        String value = values.get(tag);
        // Absent or empty tags give 0; the hex is parsed as a long and then narrowed, so a
        // four-byte value FFFFFFFF comes out as -1.
        return value == null || value.isEmpty() ? 0 : (int) Long.parseLong(value, 16);
    }

    /**
     * 采集配置，回包无配置时为 null
     */
    public CollectTaskStatus queryConfigInfo(byte[] data) {
        if (data == null) {
            return null;
        }
        // Any parse failure, including a malformed number, yields null rather than a partial
        // status.
        try {
            Map<String, String> values = values(data);
            CollectTaskStatus status = new CollectTaskStatus();
            status.setCollecting(intValue(values, "31") == 1);
            int type = intValue(values, "12");
            // The two-byte type splits into bytes; for example, hex 0102 gives 258, which yields
            // high 1 and low 2.
            status.setCollectTypeHigh(type >> 8);
            status.setCollectTypeLow(type & 0xFF);
            // Only 0x10 means storage mode; a missing tag reads as 0 and is not storage mode.
            status.setStorageFile(intValue(values, "11") == 0x10);
            status.setStoredFileCount(intValue(values, "32"));
            return status;
        } catch (TLVException | RuntimeException e) {
            return null;
        }
    }

    public int[] getAckCodeExt(byte[] data) throws TLVException {
        Map<String, String> values = values(data);
        // Returns the acknowledged offset and length, in that order.
        return new int[] {intValue(values, "01"), intValue(values, "02")};
    }

    public List<String> unGetFileName(byte[] data) throws TLVException {
        List<String> names = new ArrayList<>();
        String value = values(data).get("01");
        if (value != null && !value.isEmpty()) {
            // String.split drops trailing empty entries, so the text a;b; yields two names, while
            // an empty name between separators is kept.
            for (String name : HEXUtils.hexToString(value).split(";")) {
                names.add(name);
            }
        }
        return names;
    }

    public DataMaintParameters unGetMaintParameters(byte[] data) throws TLVException {
        Map<String, String> values = values(data);
        DataMaintParameters parameters = new DataMaintParameters();
        parameters.setTransferUnitSize(intValue(values, "01"));
        parameters.setMaxApplyDataSize(intValue(values, "02"));
        return parameters;
    }

    public DataMaintFileInformation unQueryFileInformation(byte[] data) throws TLVException {
        Map<String, String> values = values(data);
        DataMaintFileInformation information = new DataMaintFileInformation();
        information.setFileName(values.get("01") == null ? null : HEXUtils.hexToString(values.get("01")));
        information.setFileSize(intValue(values, "02"));
        return information;
    }
}
