package app.bridge.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H1-H6 on huawei_research_plugin against the research cloud stand-in: init, consents, sign-in
 * and join, with the mistakes the handler answers itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiResearchCloudTest extends ChannelTestBase {
    private static final String CHANNEL = "huawei_research_plugin";

    @Test
    public void initConsentAndSignInJoinTheStudy() throws Exception {
        // H3: an empty code is refused; a mixed-case code is found under its lower-cased name
        assertEquals(false, success(CHANNEL, "init", "{\"projectCode\":\"\"}"));
        assertEquals(true, success(CHANNEL, "init", "{\"projectCode\":\"Demo\"}"));
        // H1, H2
        assertTrue(((String) success(CHANNEL, "getPlatformVersion", null)).contains("size : 1"));
        assertTrue(json(CHANNEL, "getSdkLogPath", null).getString("data").endsWith("sensorpro_log"));
        // H4: a token the cloud does not know gets the cloud's refusal as data
        assertEquals("4003", json(CHANNEL, "informedConsent", "{\"accessToken\":\"nobody\"}")
                .getJSONObject("data").getString("code"));
        JSONObject consents = json(CHANNEL, "informedConsent", "{\"accessToken\":\"hw-at-001\"}");
        assertEquals("0", consents.getString("code"));
        assertEquals("c1", consents.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("consentId"));
        // H5: not before the confirm, not with an argument missing, not with a wrong code
        String login = "{\"accessToken\":\"hw-at-001\",\"authorizationCode\":\"auth-001\",\"openId\":\"open-001\"}";
        assertEquals("2", json(CHANNEL, "verifyAndLogin", login).getString("code"));
        assertEquals(true, success(CHANNEL, "informedConsentConfirm", null));
        assertEquals("100", json(CHANNEL, "verifyAndLogin", "{\"accessToken\":\"hw-at-001\",\"openId\":\"open-001\"}").getString("code"));
        assertEquals("4001", json(CHANNEL, "verifyAndLogin", login.replace("auth-001", "auth-002")).getString("code"));
        assertEquals("0", json(CHANNEL, "verifyAndLogin", login).getString("code"));
        // H6 and an unknown method
        assertEquals("notImplemented", dart.call(CHANNEL, "verifyToken", null).kind);
        assertEquals("notImplemented", dart.call(CHANNEL, "noSuchMethod", null).kind);
    }

    @Test
    public void consentAndSignInOutOfTheCloudsReachAnswer100() throws Exception {
        assertEquals(true, success(CHANNEL, "init", "{\"projectCode\":\"demo\"}"));
        assertEquals(true, success(CHANNEL, "informedConsentConfirm", null));
        cloud.CloudServer.stop();
        assertEquals("100", json(CHANNEL, "informedConsent", "{\"accessToken\":\"hw-at-001\"}").getString("code"));
        String login = "{\"accessToken\":\"hw-at-001\",\"authorizationCode\":\"auth-001\",\"openId\":\"open-001\"}";
        assertEquals("100", json(CHANNEL, "verifyAndLogin", login).getString("code"));
    }
}
