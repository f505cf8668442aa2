package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.BodyCompositionData;

import java.util.List;

/**
 * 体组分查询结果
 */
public class BodyCompositionResp extends MessageDataResponse<List<BodyCompositionData>> {
}
