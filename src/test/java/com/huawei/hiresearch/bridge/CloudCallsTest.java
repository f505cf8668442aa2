package com.huawei.hiresearch.bridge;

import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.bridge.UserInfo;
import com.huawei.hiresearch.bridge.model.common.MobileInfo;
import com.huawei.hiresearch.bridge.model.common.VerificationCodeInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.AvatarResp;
import com.huawei.hiresearch.bridge.model.response.bridge.PersonalInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.PresignConstrainedUrlInfoResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Personal info, SMS codes, pre-signed URLs and medical reports through the providers of
 * BridgeManager against the cloud stand-in, and the session renewal they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCallsTest {
    private BridgeManager manager;

    /**
     * Health code of the joined account, which the cloud echoes in user info, the avatar URL and
     * the report.
     */
    private String healthCode;

    @Before
    public void setUp() throws Exception {
        // startProject stops any earlier server, starts one on a free loopback port and registers
        // the demo project against it, so each test begins with fresh cloud state.
        manager = CloudSupport.startProject(RuntimeEnvironment.getApplication());
        healthCode = CloudSupport.signInAndJoin(manager).getData().getHealthCode();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port.
        cloud.CloudServer.stop();
    }

    @Test
    public void personalInfoIsSavedAndRead() {
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName("Lin");
        userInfo.setHeight(172);
        // The nickname and height are saved through the study-project provider and read back
        // through the personal-information provider, and must match.
        HttpMessageResponse saved = (HttpMessageResponse) manager.getStudyProjectProvider()
            .saveUserInfo(userInfo).blockingFirst();
        PersonalInfoResp read = (PersonalInfoResp) manager.getPersonalInfomationProvider()
            .getUserInfo().blockingFirst();
        AvatarResp avatar = (AvatarResp) manager.getPersonalInfomationProvider().getAvatarUploadUrl().blockingFirst();

        assertTrue(saved.getSuccess());
        assertEquals("Lin", read.getData().getNickName());
        assertEquals(Integer.valueOf(172), read.getData().getHeight());
        assertEquals(healthCode, read.getData().getHealthCode());
        assertTrue(avatar.getData().getUrl().contains("avatars/" + healthCode + ".jpg"));
    }

    @Test
    public void smsCodeIsSentAndChecked() {
        MobileInfo mobile = new MobileInfo();
        mobile.setPhoneNumber("13800000000");
        assertTrue(((HttpMessageResponse) manager.getCommonProvider().sendVerificationCode(mobile)
            .blockingFirst()).getSuccess());
        VerificationCodeInfo wrong = new VerificationCodeInfo();
        wrong.setPhoneNumber("13800000000");
        wrong.setCode("x");
        VerificationCodeInfo right = new VerificationCodeInfo();
        right.setPhoneNumber("13800000000");
        // The right code is read from the server's record for the number, after
        // sendVerificationCode issued one.
        right.setCode(CloudServer.get().smsCode("13800000000"));

        HttpMessageResponse refused = (HttpMessageResponse) manager.getCommonProvider()
            .checkVerificationCode(wrong).blockingFirst();
        HttpMessageResponse accepted = (HttpMessageResponse) manager.getCommonProvider()
            .checkVerificationCode(right).blockingFirst();

        assertFalse(refused.getSuccess());
        // A wrong code comes back as a response with success false and code 4007, not as an error.
        assertEquals("4007", refused.getCode());
        assertTrue(accepted.getSuccess());
    }

    @Test
    public void objectUrlIsPresigned() {
        PresignConstrainedUrlInfoResp resp = (PresignConstrainedUrlInfoResp) manager.getCommonProvider()
            .getPresignConstrainedObjectURL("reports/r1.jpg").blockingFirst();

        PresignConstrainedUrlInfo info = resp.getData();
        assertTrue(info.getUrl().startsWith(CloudServer.get().getBaseUrl() + "objects/reports/r1.jpg?expires="));
        assertTrue(info.getExpires() > System.currentTimeMillis());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void medicalReportIsSentAndConfigRead() {
        HttpMessageDataResponse<Map<String, Object>> report = (HttpMessageDataResponse<Map<String, Object>>)
            manager.getMedicalReportsProvider().calibrateMedicalReport("http://127.0.0.1/r.jpg").blockingFirst();
        HttpMessageDataResponse<Map<String, Object>> config = (HttpMessageDataResponse<Map<String, Object>>)
            manager.getMedicalReportsProvider().queryMedicalReportConfig().blockingFirst();
        HttpMessageDataResponse<Map<String, Object>> refused = (HttpMessageDataResponse<Map<String, Object>>)
            manager.getMedicalReportsProvider().calibrateMedicalReport(null).blockingFirst();

        assertEquals(healthCode, report.getData().get("healthCode"));
        assertEquals("calibrating", report.getData().get("state"));
        assertTrue(config.getData().containsKey("reportTypes"));
        assertFalse(refused.getSuccess());
        assertEquals("4008", refused.getCode());
    }

    @Test
    public void expiredSessionIsRenewedWithTheKeySignIn() {
        String before = manager.getApiClient().getUserSessionInfoProvider().getSession().getSessionToken();
        // After expireSessions the server rejects the token obtained in setUp.
        CloudServer.get().expireSessions();

        PersonalInfoResp read = (PersonalInfoResp) manager.getPersonalInfomationProvider()
            .getUserInfo().blockingFirst();

        // The call still succeeds because the SDK signs in again with the stored key sign-in; the
        // new token differs, is saved to accountDAO and keeps the same health code.
        assertTrue(read.getSuccess());
        String after = manager.getApiClient().getUserSessionInfoProvider().getSession().getSessionToken();
        assertNotEquals(before, after);
        assertEquals(after, manager.accountDAO.getUserSessionInfo().getSessionToken());
        assertEquals(healthCode, manager.getApiClient().getUserSessionInfoProvider().getSession().getHealthCode());
    }

    @Test
    public void withoutKeySignInAnExpiredSessionIsAFalseResponse() {
        // Clearing the key sign-in leaves no way to renew, so the refusal of the expired session
        // is the response itself: HTTP 401 and code 4401.
        manager.accountDAO.setKeySignIn(null);
        CloudServer.get().expireSessions();

        PersonalInfoResp read = (PersonalInfoResp) manager.getPersonalInfomationProvider()
            .getUserInfo().blockingFirst();

        assertFalse(read.getSuccess());
        assertEquals(401, read.getStatusCode());
        assertEquals("4401", read.getCode());
    }

    @Test
    public void anUnreachableCloudIsAnErrorNotAResponse() {
        CloudServer.stop();

        // onErrorReturn turns the error into the emitted value so its type can be checked; with
        // the server stopped the connection fails with an IOException.
        Object outcome = manager.getPersonalInfomationProvider().getUserInfo()
            .onErrorReturn(t -> t).blockingFirst();

        assertTrue(outcome instanceof java.io.IOException);
    }
}
