package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.Spo2Data;

import java.util.List;

/**
 * 血氧查询结果
 */
public class Spo2DataResp extends MessageDataResponse<List<Spo2Data>> {
}
