package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.HeartRateData;

import java.util.List;

/**
 * 心率查询结果
 */
public class HeartRateDataResp extends MessageDataResponse<List<HeartRateData>> {
}
