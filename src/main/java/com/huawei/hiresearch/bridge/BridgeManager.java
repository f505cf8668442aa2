/*
 * Builds and holds the whole client stack for one study project: an account store keyed by project
 * code, a single API client, a session manager, the services and the context-bound providers, all
 * wired in the constructor in dependency order. A static singleton is set by one of two init
 * methods. Both then register that instance into the BridgeManager2 registry, creating the
 * registry first if it is missing. Only the context-taking init also initializes ResManager.
 * getInstance fails through IndexChecks.checkState until an init has run.
 */
package com.huawei.hiresearch.bridge;

import android.content.Context;

import util.IndexChecks;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.listeners.OnRefreshToken;
import com.huawei.hiresearch.bridge.model.authentication.SignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.provider.CommonProvider;
import com.huawei.hiresearch.bridge.provider.MedicalReportsProvider;
import com.huawei.hiresearch.bridge.provider.PersonalInfomationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.UserSessionInfoManager;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.bridge.service.MedicalReportsService;
import com.huawei.hiresearch.bridge.storage.file.UserAccountDao;
import com.huawei.hiresearch.common.manager.ResManager;

import java.util.Objects;

public class BridgeManager {

    /**
     * Process-wide instance. The init methods write it; getInstance and initBridgeManager2 read
     * it.
     */
    public static BridgeManager instance = null;

    public final Context applicationContext;

    /**
     * Gets http client config.
     *
     * @return the http client config
     */
    public HttpClientConfig getHttpClientConfig() {
        return httpClientConfig;
    }

    public final HttpClientConfig httpClientConfig;

    public final BridgeConfig bridgeConfig;

    public final ApiClient apiClient;

    public final UserAccountDao accountDAO;

    public final AuthenticationService authenticationService;

    public final UserSessionInfoManager userSessionInfoManager;

    public final BridgeService bridgeService;

    public final CommonService commonService;

    public final DataUploadService dataUploadService;

    public final MedicalReportsService medicalReportsService;

    public final AuthenticationProvider authenticationProvider;

    public final CommonProvider commonProvider;

    public final StudyProjectProvider studyProjectProvider;

    public final BridgeDataProvider bridgeDataProvider;

    public final PersonalInfomationProvider personalInfomationProvider;

    public final MedicalReportsProvider medicalReportsProvider;

    public BridgeManager(Context applicationContext, HttpClientConfig httpClientConfig,
                          BridgeConfig bridgeConfig) {
        this.applicationContext = applicationContext;
        this.httpClientConfig = httpClientConfig;
        this.bridgeConfig = bridgeConfig;
        // The store is keyed by the project code, so the saved key sign and session belong to this
        // project only.
        this.accountDAO = new UserAccountDao(applicationContext, bridgeConfig.getProjectCode());
        // One API client is shared by every service built below, so they all use the same config
        // and session providers.
        this.apiClient = new ApiClient(bridgeConfig, httpClientConfig);
        // Built before the session manager because that manager needs this service's
        // authentication API.
        this.authenticationService = new AuthenticationService(apiClient, accountDAO);
        SignIn keySign = accountDAO.getKeySign();
        UserSessionInfo userSessionInfo = accountDAO.getUserSessionInfo();
        // The session manager is seeded with the key sign and session read from storage. It then
        // gets the same DAO, presumably so it can persist changes.
        this.userSessionInfoManager = new UserSessionInfoManager(authenticationService.getAuthenticationApi(), keySign);

        userSessionInfoManager.setSession(userSessionInfo);
        userSessionInfoManager.setUserAccountDao(accountDAO);
        // The session manager becomes the client's session provider only after it is seeded, so
        // requests use the restored session.
        this.apiClient.setSessionProviders(userSessionInfoManager);

        // Each service shares apiClient; BridgeService also gets the DAO, and the upload and
        // medical report services get the config.
        this.bridgeService = new BridgeService(apiClient, bridgeConfig, accountDAO);
        this.commonService = new CommonService(apiClient);
        this.dataUploadService = new DataUploadService(apiClient, bridgeConfig);
        this.medicalReportsService = new MedicalReportsService(apiClient, bridgeConfig);

        // Each provider pairs the application context with the services it needs;
        // BridgeDataProvider takes four services plus the config.
        this.authenticationProvider = new AuthenticationProvider(applicationContext,
                authenticationService);
        this.commonProvider = new CommonProvider(applicationContext, commonService,
                bridgeService);
        this.studyProjectProvider = new StudyProjectProvider(applicationContext,
                authenticationService, commonService, bridgeService);
        this.bridgeDataProvider = new BridgeDataProvider(applicationContext,
                authenticationService, commonService, bridgeService, dataUploadService,
                bridgeConfig);
        this.personalInfomationProvider =
                new PersonalInfomationProvider(applicationContext, bridgeService);
        this.medicalReportsProvider = new MedicalReportsProvider(applicationContext,
                medicalReportsService);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public synchronized static BridgeManager getInstance() {
        // Fails with this message when neither init method has run yet.
        IndexChecks.checkState(instance != null,
                "HiResearch BridgeManagerProvider has not been initialized. Call init(Context) in your Application#onCreate()");
        return instance;
    }

    /**
     * Init.
     *
     * @param bridgeManager the bridge manager
     */
    public static void init(BridgeManager bridgeManager) {
        // A null argument throws NullPointerException before anything is assigned. Unlike the
        // other init, this one does not check for an existing instance, so it replaces it, and it
        // does not call ResManager.init.
        Objects.requireNonNull(bridgeManager);
        instance = bridgeManager;
        initBridgeManager2(bridgeManager.getApplicationContext());
    }

    /**
     * Creates the registry with this context only on first use, then adds the current static
     * instance. The registry ignores a manager whose project code it already holds, so repeated
     * calls for one project keep the first manager.
     */
    public static void initBridgeManager2(Context applicationContext) {
        if (BridgeManager2.getInstance() == null) {
            BridgeManager2.init(applicationContext);
        }
        BridgeManager2.getInstance().addStudyProject(instance);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Gets bridge config.
     *
     * @return the bridge config
     */
    public BridgeConfig getBridgeConfig() {
        return bridgeConfig;
    }

    /**
     * Gets api client.
     *
     * @return the api client
     */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Gets authentication provider.
     *
     * @return the authentication provider
     */
    public AuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    /**
     * Gets common provider.
     *
     * @return the common provider
     */
    public CommonProvider getCommonProvider() {
        return commonProvider;
    }

    /**
     * Gets study project provider.
     *
     * @return the study project provider
     */
    public StudyProjectProvider getStudyProjectProvider() {
        return studyProjectProvider;
    }

    /**
     * Gets bridge service.
     *
     * @return the bridge service
     */
    public BridgeService getBridgeService() {
        return bridgeService;
    }

    /**
     * Gets bridge data provider.
     *
     * @return the bridge data provider
     */
    public BridgeDataProvider getBridgeDataProvider() {
        return bridgeDataProvider;
    }

    /**
     * Gets data upload service.
     *
     * @return the data upload service
     */
    public DataUploadService getDataUploadService() {
        return dataUploadService;
    }

    /**
     * Gets personal infomation provider.
     *
     * @return the personal infomation provider
     */
    public PersonalInfomationProvider getPersonalInfomationProvider() {
        return personalInfomationProvider;
    }

    /**
     * Gets medical reports provider.
     *
     * @return the medical reports provider
     */
    public MedicalReportsProvider getMedicalReportsProvider() {
        return medicalReportsProvider;
    }

    /**
     * Sets the token refresh listener.
     *
     * @param onRefreshToken the token refresh listener.
     */
    public void setOnRefreshToken(OnRefreshToken onRefreshToken) {
        // Forwards the listener to the session manager that the API client uses as its session
        // provider.
        if (this.userSessionInfoManager != null) {
            this.userSessionInfoManager.setOnRefreshToken(onRefreshToken);
        }
    }

    /**
     * Init.
     *
     * @param applicationContext the application context
     * @param httpClientConfig   the http client config
     * @param bridgeConfig       the bridge config
     */
    public static void init(Context applicationContext,
                            HttpClientConfig httpClientConfig, BridgeConfig bridgeConfig) {
        Objects.requireNonNull(applicationContext);
        // A second call fails here, so the first configuration stays in place.
        IndexChecks.checkState(instance == null, "BridgeManagerProvider has already been initialized");
        // The instance must be assigned before initBridgeManager2, which reads the static field
        // rather than taking the manager as an argument.
        instance = new BridgeManager(applicationContext, httpClientConfig, bridgeConfig);
        initBridgeManager2(applicationContext);
        // When initBridgeManager2 had to create the registry, ResManager.init has already run once
        // through BridgeManager2.init and runs again here.
        ResManager.init(applicationContext);
    }
}
