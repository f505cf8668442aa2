package com.huawei.hiresearch.sensor.model.response;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;

/**
 * 用户信息查询结果
 */
public class UserProfileInfoResp extends MessageDataResponse<UserProfileInfo> {
}
