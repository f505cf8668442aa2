/*
 * Before each test, setUp gets the manager from CloudSupport.startProject, and tearDown stops
 * CloudServer. Most tests first sign in and join through CloudSupport. That join yields the health
 * code used to find the participant through CloudServer.get() and to compare with what the manager
 * stored. Provider calls return Observables that are read with blockingFirst and cast to their
 * concrete response types. Refusals show up as unsuccessful responses with a status code and a
 * string code, not as thrown errors.
 */
package com.huawei.hiresearch.bridge;

import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in, join, consents and quit through StudyProjectProvider against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyProjectJobsTest {
    /**
     * Replaced by setUp before every test and used by each test to reach its providers, config and
     * accountDAO.
     */
    private BridgeManager manager;

    @Before
    public void setUp() throws Exception {
        manager = CloudSupport.startProject(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after every test, including one whose assertion throws, so the server is always
     * stopped.
     */
    @After
    public void tearDown() {
        cloud.CloudServer.stop();
    }

    @Test
    public void signInAndJoinGiveTheSessionItsHealthCode() {
        JoinInfoResp join = CloudSupport.signInAndJoin(manager);

        assertTrue(join.getSuccess());
        // Only the prefix of the issued health code is asserted; the rest of it is not pinned.
        assertTrue(join.getData().getHealthCode().startsWith("hc-"));
        // The same health code must reach both the API client's live session and the session
        // stored through accountDAO, so a join has to update both copies.
        assertEquals(join.getData().getHealthCode(),
            manager.getApiClient().getUserSessionInfoProvider().getSession().getHealthCode());
        assertEquals(join.getData().getHealthCode(), manager.accountDAO.getUserSessionInfo().getHealthCode());
    }

    @Test
    public void signInWithWrongCodeIsAFalseResponse() {
        // A wrong code is emitted as a normal response rather than an error, so blockingFirst
        // returns it and the test can read 401 with code 4001.
        UserSessionResp resp = (UserSessionResp) manager.getAuthenticationProvider()
            .signIn(new HwAccountSignInReq("open-001", CloudSupport.PROJECT, "wrong")).blockingFirst();

        assertFalse(resp.getSuccess());
        assertEquals(401, resp.getStatusCode());
        assertEquals("4001", resp.getCode());
    }

    @Test
    public void consentsAreReadAndSigned() {
        // The consents are read before any sign-in, with only this access token set on the config.
        manager.getBridgeConfig().setAccessToken("hw-at-001");
        InformedConsentResp consents = (InformedConsentResp) manager.getStudyProjectProvider()
            .getInformedConsents().blockingFirst();
        assertTrue(consents.getSuccess());
        List<InformedConsent> list = consents.getData();
        assertEquals("c1", list.get(0).getConsentId());

        // The join happens after the read and before the signing, and it supplies the health code
        // under which the signed consent is looked up.
        String healthCode = CloudSupport.signInAndJoin(manager).getData().getHealthCode();
        HttpMessageResponse signed = (HttpMessageResponse) manager.getStudyProjectProvider()
            .signInformedConsents(list).blockingFirst();

        assertTrue(signed.getSuccess());
        // This is a substring match on the serialized consents array, so it passes whatever other
        // entries the array holds.
        assertTrue(CloudServer.get().participant(healthCode).getAsJsonArray("consents").toString().contains("c1@2"));
    }

    @Test
    public void consentsWithABadTokenAreRefused() {
        // A token other than the one accepted above must give a false response with 403 and code
        // 4003.
        manager.getBridgeConfig().setAccessToken("stolen");
        InformedConsentResp consents = (InformedConsentResp) manager.getStudyProjectProvider()
            .getInformedConsents().blockingFirst();

        assertFalse(consents.getSuccess());
        assertEquals(403, consents.getStatusCode());
        assertEquals("4003", consents.getCode());
    }

    @Test
    public void deviceTokenAndHwAccountAreRecorded() {
        String healthCode = CloudSupport.signInAndJoin(manager).getData().getHealthCode();
        HttpMessageResponse token = (HttpMessageResponse) manager.getStudyProjectProvider()
            .uploadDeviceToken("push-123").blockingFirst();
        HWSignIn account = new HWSignIn();
        account.setHwOpenId("open-001");
        account.setHwAccessToken("hw-at-001");
        HttpMessageResponse reported = (HttpMessageResponse) manager.getStudyProjectProvider()
            .uploadHwAccountInfo(account).blockingFirst();

        assertTrue(token.getSuccess());
        // Only the device token is checked on the participant record; the account report is
        // checked just by its success flag.
        assertEquals("push-123", CloudServer.get().participant(healthCode).get("deviceToken").getAsString());
        assertTrue(reported.getSuccess());
    }

    @Test
    public void quitClearsTheStoredSessionAndSignIn() {
        CloudSupport.signInAndJoin(manager);
        // Checking that the key sign exists before quitting shows that quit is what clears it.
        assertNotNull(manager.accountDAO.getKeySign());

        HttpMessageResponse quit = (HttpMessageResponse) manager.getStudyProjectProvider().quit().blockingFirst();

        assertTrue(quit.getSuccess());
        assertEquals(null, manager.accountDAO.getUserSessionInfo());
        assertEquals(null, manager.accountDAO.getKeySign());
    }
}
