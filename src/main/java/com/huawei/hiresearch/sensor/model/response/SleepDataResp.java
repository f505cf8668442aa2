package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.health.SleepData;

import java.util.List;

/**
 * 睡眠查询结果
 */
public class SleepDataResp extends MessageDataResponse<List<SleepData>> {
}
