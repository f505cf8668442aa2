package com.huawei.hiresearch.sensorprosdk.utils.atrial;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;

import java.util.ArrayList;
import java.util.List;

/**
 * 房颤PPG文件解析。格式属于第二部分，此处尚未实现。
 */
public class PPGParser {
    private PPGParser() {
    }

    public static List<PPGSamplePointClone> parse(String hex) {
        return new ArrayList<>();
    }
}
