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

    /**
     * Starts a fresh stand-in on a free loopback port (so parallel runs do not collide) and points
     * the project's base URL at it.
     */
    public static BridgeManager startProject(Context context) throws IOException {
        CloudServer.stop();
        CloudServer server = CloudServer.start("http://127.0.0.1:0/");
        BridgeManager.instance = null;
        BridgeManager2.instance = null;
        BridgeManager2.init(context);
        BridgeConfig bridgeConfig = new BridgeConfig(context);
        bridgeConfig.setProjectCode(PROJECT);
        bridgeConfig.setBaseUrl(server.getBaseUrl());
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
