package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 房颤被动上报解析。格式属于第二部分，此处尚未实现。
 */
public class AtrialUnpackage {
    private AtrialUnpackage() {
    }

    public static ReturnObject<List<AtrialDataInfo>> getAtrialDataInfo(byte[] data) {
        return new ReturnObject<>(100000, new ArrayList<>());
    }
}
