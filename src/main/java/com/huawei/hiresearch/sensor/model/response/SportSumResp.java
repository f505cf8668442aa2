package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.sport.SportSumData;

import java.util.List;

/**
 * 运动总和查询结果
 */
public class SportSumResp extends MessageDataResponse<List<SportSumData>> {
}
