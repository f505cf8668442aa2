/*
 * Keeps the user's key sign-in and session info as JSON in a preferences file of its own per
 * project, using the base class's get, set and remove calls.
 */
package com.huawei.hiresearch.bridge.storage.file;

import android.content.Context;

import com.huawei.hiresearch.bridge.model.authentication.SignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.common.storage.file.SharedPreferencesJsonDAO;

/**
 * Stores the key sign-in and the session of one project in its own preferences file.
 */
public class UserAccountDao extends SharedPreferencesJsonDAO {
    /**
     * The project code is appended, e.g. project P1 uses bridge_account_P1, so each project keeps
     * separate account data.
     */
    private static final String PREFERENCES_FILE = "bridge_account_";

    private static final String KEY_SIGN_IN = "key_sign_in";

    private static final String KEY_SESSION = "user_session_info";

    public UserAccountDao(Context context, String projectCode) {
        super(context, PREFERENCES_FILE + projectCode);
    }

    public SignIn getKeySign() {
        return getValue(KEY_SIGN_IN, SignIn.class);
    }

    /**
     * Saves the key sign-in; null removes it.
     */
    public void setKeySignIn(SignIn signIn) {
        if (signIn == null) {
            removeValue(KEY_SIGN_IN);
        } else {
            setValue(KEY_SIGN_IN, signIn, SignIn.class);
        }
    }

    public UserSessionInfo getUserSessionInfo() {
        return getValue(KEY_SESSION, UserSessionInfo.class);
    }

    public void setUserSessionInfo(UserSessionInfo userSessionInfo) {
        // Unlike setKeySignIn there is no null check here; clearUserSessionInfo is the way to
        // remove the session.
        setValue(KEY_SESSION, userSessionInfo, UserSessionInfo.class);
    }

    public void clearUserSessionInfo() {
        removeValue(KEY_SESSION);
    }
}
