package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.sport.RunPostureData;

import java.util.List;

/**
 * 跑姿汇总查询结果
 */
public class RunPostureResp extends MessageDataResponse<List<RunPostureData>> {
}
