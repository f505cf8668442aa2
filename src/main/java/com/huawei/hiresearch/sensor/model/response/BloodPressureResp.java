package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.BloodPressureData;

import java.util.List;

/**
 * 血压查询结果
 */
public class BloodPressureResp extends MessageDataResponse<List<BloodPressureData>> {
}
