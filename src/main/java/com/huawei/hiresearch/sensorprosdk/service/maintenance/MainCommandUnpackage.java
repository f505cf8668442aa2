package com.huawei.hiresearch.sensorprosdk.service.maintenance;

import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.transfer.DataMaintFileInformation;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护服务回包解析。文件传输与采集配置的回包格式属于第二部分，此处尚未实现。
 */
public class MainCommandUnpackage {
    private static final MainCommandUnpackage INSTANCE = new MainCommandUnpackage();

    public static MainCommandUnpackage getInstance() {
        return INSTANCE;
    }

    public CollectTaskStatus queryConfigInfo(byte[] data) {
        return null;
    }

    public int[] getAckCodeExt(byte[] data) throws TLVException {
        return null;
    }

    public List<String> unGetFileName(byte[] data) throws TLVException {
        return new ArrayList<>();
    }

    public DataMaintParameters unGetMaintParameters(byte[] data) throws TLVException {
        return null;
    }

    public DataMaintFileInformation unQueryFileInformation(byte[] data) throws TLVException {
        return null;
    }
}
