/*
 * RxJava Function that keeps a UserProfileInfoResp, a UserProfileInfo and an Observable, and
 * forwards them with each incoming MessageDataResponse to a static UserProfileService helper. The
 * argument order differs from UserProfileInfoMapper: response first, then info, then the
 * Observable.
 */
package app.health;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.service.UserProfileService;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

public final class UserProfileMapper implements Function<Object, Object> {
    public final int kind;
    public final UserProfileInfoResp resp;
    public final UserProfileInfo info;
    public final Observable options;

    public UserProfileMapper(UserProfileInfoResp resp, UserProfileInfo info,
        Observable options, int kind) {
        this.kind = kind;
        this.resp = resp;
        this.info = info;
        this.options = options;
    }

    @Override
    public Object apply(Object o) {
        // Only kind 0 reaches b, and any other value reaches a.
        if (kind == 0) {
            return UserProfileService.b(resp, info, options, (MessageDataResponse) o);
        }
        return UserProfileService.a(resp, info, options, (MessageDataResponse) o);
    }
}
