package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.BloodSugarData;

import java.util.List;

/**
 * 血糖查询结果
 */
public class BloodSugarDataResp extends MessageDataResponse<List<BloodSugarData>> {
}
