/*
 * tlvs holds every item at this level in order, containers included; tag is null at the top level.
 */
package com.huawei.hiresearch.sensorprosdk.utils.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * TLV列表；标签最高位为1的容器TLV的子项放在 tlvFathers 中
 */
public class TLVFather {
    public List<TLV> tlvs = new ArrayList<>();
    public List<TLVFather> tlvFathers = new ArrayList<>();
    public String tag;
}
