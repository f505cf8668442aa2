package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.sport.SportData;

import java.util.List;

/**
 * 单次运动查询结果
 */
public class SportDataResp extends MessageDataResponse<List<SportData>> {
}
