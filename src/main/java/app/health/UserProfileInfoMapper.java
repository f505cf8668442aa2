/*
 * RxJava Function that passes its stored UserProfileInfo and UserProfileInfoResp, followed by the
 * incoming value cast to MessageDataResponse, to a static UserProfileService helper.
 */
package app.health;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.service.UserProfileService;

import io.reactivex.functions.Function;

public final class UserProfileInfoMapper implements Function<Object, Object> {
    public final int kind;
    public final UserProfileInfo info;
    public final UserProfileInfoResp resp;

    public UserProfileInfoMapper(UserProfileInfo info, UserProfileInfoResp resp, int kind) {
        this.kind = kind;
        this.info = info;
        this.resp = resp;
    }

    @Override
    public Object apply(Object o) {
        // kind 0 picks b, and every other value picks a.
        if (kind == 0) {
            return UserProfileService.b(info, resp, (MessageDataResponse) o);
        }
        return UserProfileService.a(info, resp, (MessageDataResponse) o);
    }
}
