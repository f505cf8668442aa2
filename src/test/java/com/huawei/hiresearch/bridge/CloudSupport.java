package com.huawei.hiresearch.bridge;

import android.content.Context;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the program's cloud SDK as SensorProPlugin does (BridgeManager2.init, addStudyProject)
 * against the research cloud stand-in, and signs in and joins as BridgeResultCallback does.
 */
public final class CloudSupport {
    public static final String PROJECT = "demo";

    private CloudSupport() {
    }

    public static BridgeManager startProject(Context context) throws IOException {
        CloudServer.start(context.getString(huawei.com.bridge.R.string.url_production));
        BridgeManager.instance = null;
        BridgeManager2.instance = null;
        BridgeManager2.init(context);
        BridgeConfig bridgeConfig = new BridgeConfig(context);
        bridgeConfig.setProjectCode(PROJECT);
        BridgeManager2.getInstance().addStudyProject(new HttpClientConfig(30, 30, 30, TimeUnit.SECONDS), bridgeConfig);
        return BridgeManager2.getInstance(PROJECT);
    }

    /** Signs in with the seeded account, takes the reauth token as access token and joins. */
    public static JoinInfoResp signInAndJoin(BridgeManager manager) {
        UserSessionResp session = (UserSessionResp) manager.getAuthenticationProvider()
            .signIn(new HwAccountSignInReq("open-001", PROJECT, "auth-001")).blockingFirst();
        assertTrue(session.getSuccess());
        manager.getBridgeConfig().setAccessToken(session.getData().getReauthToken());
        return (JoinInfoResp) manager.getStudyProjectProvider().join().blockingFirst();
    }
}
