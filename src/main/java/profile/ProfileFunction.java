package profile;

import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.provider.UserProvider;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;

import io.reactivex.functions.Function;

/**
 * The last step of UserProvider.queryProfileUserInfo: writes the saved height and weight into the
 * profile answer. kind 0 is the only kind.
 */
public final class ProfileFunction implements Function<Object, Object> {
    public final UserProfileInfo[] info;
    public final int kind;

    public ProfileFunction(UserProfileInfo[] info, int kind) {
        this.info = info;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        return UserProvider.mergeFeatureIntoInfo(info, (UserProfileInfoResp) o);
    }
}
