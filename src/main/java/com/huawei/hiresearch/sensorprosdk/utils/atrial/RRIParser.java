package com.huawei.hiresearch.sensorprosdk.utils.atrial;

import java.util.ArrayList;
import java.util.List;

/**
 * 房颤RRI文件解析。格式属于第二部分，此处尚未实现。
 */
public class RRIParser {
    private RRIParser() {
    }

    public static List<Integer> parse(String hex) {
        return new ArrayList<>();
    }
}
