package com.huawei.hiresearch.bridge.service;

import ai.onnxruntime.a_2;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.bridge.ArticleTypesRet;
import com.huawei.hiresearch.bridge.model.bridge.DialogArticleInfo;
import com.huawei.hiresearch.bridge.model.bridge.JoinInfo;
import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfos;
import com.huawei.hiresearch.bridge.model.bridge.SpecifyQuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.TopicInfo;
import com.huawei.hiresearch.bridge.model.bridge.UnfilledQuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.UnfilledQuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.bridge.UserInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.consent.InformedConsentsRet;
import com.huawei.hiresearch.bridge.model.consent.UserInformedConsentReqList;
import com.huawei.hiresearch.bridge.model.device.DeviceTokenInfoReq;
import com.huawei.hiresearch.bridge.model.personal.Avatar;
import com.huawei.hiresearch.bridge.model.personal.PersonalInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.ArticleInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.ArticleTypeResp;
import com.huawei.hiresearch.bridge.model.response.bridge.AvatarResp;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.MultiDialogArticleInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.PersonalInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.PresignConstrainedUrlInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.bridge.ScheduleStrategyResp;
import com.huawei.hiresearch.bridge.model.response.bridge.SpecifyQuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.UserSessionInfoManager;
import com.huawei.hiresearch.bridge.rest.api.BridgeServiceApi;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.bridge.storage.file.UserAccountDao;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.model.ArticleInput;
import com.huawei.hiresearch.common.model.QuestionnaireInput;

import java.util.List;

import operator.ChainStep;
import reactive.ChainResult;
import reactive.ResultChain;

/**
 * Thin layer over BridgeServiceApi. Each request method returns a ResultChain. On success the
 * chain carries a typed response flagged Boolean.TRUE. A BridgeServiceException becomes the same
 * response type flagged Boolean.FALSE, carrying its status code, code and message. Any other
 * Throwable stays an error in the chain.
 */
public class BridgeService {
    public static final String TAG = "BridgeService";

    public final int MAXQUERYDAY = 5;

    public BridgeServiceApi bridgeServiceApi = null;
    public BridgeServiceApi bridgeServiceApiNoConvertor = null;

    public ApiClient apiClientProvider = null;

    public final BridgeConfig bridgeConfig;

    public final UserAccountDao accountDAO;

    /**
     * With a null provider, bridgeServiceApi, bridgeServiceApiNoConvertor and apiClientProvider
     * stay null. A provider is therefore required before any request method is called.
     */
    public BridgeService(ApiClient provider, BridgeConfig config, UserAccountDao acountDao) {
        if (null != provider) {
            bridgeServiceApi = provider.getClientWithInterceptors(BridgeServiceApi.class);
            bridgeServiceApiNoConvertor =
                provider.getClientWithInterceptorsNoConvertor((BridgeServiceApi.class));
            apiClientProvider =  provider;
        }

        bridgeConfig = config;
        this.accountDAO = acountDao;
    }

    /**
     * The call runs through execute(), so this blocks the calling thread until the request
     * finishes.
     */
    public TopicInfo getTopicInfoSync(String questionnaireIdentifier, String language) {
        return bridgeServiceApi.getTopicInfoSync(questionnaireIdentifier, language).execute().b;
    }

    /**
     * Success mapping for uploadDeviceToken: the server's code and message are copied and flagged
     * Boolean.TRUE.
     */
    private static ChainResult messageResponseD(MessageResponse response) {
        return ResultChain.of(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE))
            .asResult();
    }

    /**
     * Failure mapping for quit(). This runs only when the quit request fails, so the stored
     * session and sign-in are left in place.
     */
    private static ChainResult quitError(Throwable t) {
        Logger.e("BridgeService", "quit", "quit failed.", t);

        // Only BridgeServiceException carries status code and error code, so only it becomes a
        // FALSE response; other failures are passed on as chain errors.
        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Blocking variant of getTopicInfo; the token is read from bridgeConfig on every call.
     */
    public TopicInfo getTopicInfoCall(String questionnaireIdentifier, String language, String healthCode, boolean
        syncFlag) {
        String bearerToken = bridgeConfig.getAccessToken();
        return bridgeServiceApi.getTopicInfoCall(bearerToken, questionnaireIdentifier, language, syncFlag).execute().b;
    }

    public ResultChain getTopicInfo(String questionnaireIdentifier, String language, boolean syncFlag) {
        // The token is read once when the chain is built. A token refreshed after this point is
        // not picked up by the returned chain.
        String bearerToken = bridgeConfig.getAccessToken();
        return a_2.A(new ChainStep(
            bridgeServiceApi.getTopicInfo(bearerToken, questionnaireIdentifier, language, syncFlag)
                .flatMap(BridgeService::topicInfoResponse),
            BridgeService::topicInfoError, 1));
    }

    /**
     * Shared by getTopicInfo and getAnswerTopicInfo, so both succeed with a TopicInfoResp.
     */
    private static ChainResult topicInfoResponse(TopicInfo info) {
        return ResultChain.of(new TopicInfoResp().setData(info)).asResult();
    }

    private static ChainResult topicInfoError(Throwable t) {
        Logger.e("BridgeService", "getTopicInfo", "get topic info failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new TopicInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Unlike most requests here, no access token is passed to this endpoint.
     */
    public ResultChain getAnswerTopicInfo() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getAnswerTopicInfo()
                .flatMap(BridgeService::topicInfoResponse),
            BridgeService::answerTopicInfoError, 1));
    }

    /**
     * Failure type matches topicInfoResponse, so callers handle one response class for both
     * outcomes.
     */
    private static ChainResult answerTopicInfoError(Throwable t) {
        Logger.e("BridgeService", "getAnswerTopicInfo", "get answer topic info failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new TopicInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * articleInput must not be null. Its getters are read when the chain is built, so later
     * changes to it do not affect this request.
     */
    public ResultChain getArticleList(ArticleInput articleInput) {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getArticleList(bridgeConfig.getAccessToken(), articleInput.getIsBanner(),
                articleInput.getIsSelected(), articleInput.getIsDialog(), articleInput.getType(), articleInput.getStartTime(),
                articleInput.getEndTime(), articleInput.getLimit(), articleInput.getOffset())
                .flatMap(BridgeService::articleInfosResponse),
            BridgeService::articleListError, 1));
    }

    private static ChainResult articleListError(Throwable t) {
        Logger.e("BridgeService", "getArticleList", "getArticleList failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new ArticleInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Wraps the whole ArticleInfos in the response without filtering.
     */
    private static ChainResult articleInfosResponse(ArticleInfos articleInfos) {
        return ResultChain.of(new ArticleInfoResp().setData(articleInfos)).asResult();
    }

    public ResultChain getDialogArticleList() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getDialogArticle(bridgeConfig.getAccessToken())
                .flatMap(BridgeService::dialogArticleResponse),
            BridgeService::dialogArticleError, 1));
    }

    /**
     * A single DialogArticleInfo is placed in a MultiDialogArticleInfoResp.
     */
    private static ChainResult dialogArticleResponse(DialogArticleInfo articleInfos) {
        return ResultChain.of(new MultiDialogArticleInfoResp().setData(articleInfos)).asResult();
    }

    private static ChainResult dialogArticleError(Throwable t) {
        Logger.e("BridgeService", "getDialogArticle", "getDialogArticle failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new MultiDialogArticleInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    public ResultChain getArticleTypeList() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getArticleTypes(bridgeConfig.getAccessToken())
                .flatMap(BridgeService::articleTypesResponse),
            BridgeService::articleTypeListError, 1));
    }

    private static ChainResult articleTypesResponse(ArticleTypesRet articleTypesRet) {
        return ResultChain.of(new ArticleTypeResp().setData(articleTypesRet)).asResult();
    }

    private static ChainResult articleTypeListError(Throwable t) {
        Logger.e("BridgeService", "getArticleList", "getArticleList failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new ArticleTypeResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * key is forwarded unchanged to the server together with the access token.
     */
    public ResultChain getPresignConstrainedObjectURL(String key) {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getPresignConstrainedObjectURL(bridgeConfig.getAccessToken(), key)
                .flatMap(BridgeService::presignUrlResponse),
            BridgeService::presignUrlError, 1));
    }

    private static ChainResult presignUrlResponse(PresignConstrainedUrlInfo info) {
        return ResultChain.of(new PresignConstrainedUrlInfoResp().setData(info)).asResult();
    }

    private static ChainResult presignUrlError(Throwable t) {
        Logger.e("BridgeService", "getPresignConstrainedObjectURL", "get object url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new PresignConstrainedUrlInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                    Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    public ResultChain getUnfilledQuestionnaires() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getUnfilledQuestionnaires(bridgeConfig.getAccessToken())
                .flatMap(BridgeService::unfilledQuestionnaireInfosResponse),
            BridgeService::unfilledQuestionnairesError, 1));
    }

    /**
     * Keeps only entries whose status is 1 and returns them in a new container, preserving their
     * order. The kept items are the same objects as the input and are modified in place with the
     * project code and health code. A null container or a null list gives an empty result.
     */
    private QuestionnaireInfos buildQuesions(QuestionnaireInfos questionnaireInfos) {
        QuestionnaireInfos questionnaireInfosNew = new QuestionnaireInfos();
        // Stays null when there is no provider, session manager or session. Entries are then still
        // built, with a null health code.
        String healthCode = null;

        if (apiClientProvider != null) {
            if (apiClientProvider.getUserSessionInfoProvider() != null) {
                if (apiClientProvider.getUserSessionInfoProvider().getSession() != null) {
                    healthCode = apiClientProvider.getUserSessionInfoProvider().getSession().getHealthCode();
                }
            }
        }

        if ((questionnaireInfos != null) && (questionnaireInfos.getQuestionnaires() != null)) {
            for (QuestionnaireInfo questionnaireInfo : questionnaireInfos.getQuestionnaires()) {
                if (questionnaireInfo.getStatus() == 1) {
                    // The project code is read per kept item, so every item in one call gets the
                    // value current at that moment.
                    String projectId = bridgeConfig.getProjectCode();
                    questionnaireInfo.setProjectId(projectId);
                    questionnaireInfo.setQuestionnaireInfo(healthCode, projectId, questionnaireInfo.getCreateTime());
                    questionnaireInfosNew.addQuestionnaireInfo(questionnaireInfo);
                }
            }
        }

        return questionnaireInfosNew;
    }

    /**
     * Unlike buildQuesions, no status filter is applied: every unfilled entry is converted and
     * added. A null container or a null list gives an empty result.
     */
    private QuestionnaireInfos buildUnfilledQuesions(UnfilledQuestionnaireInfos unfilledQuestionnaireInfo) {
        QuestionnaireInfos questionnaireInfosNew = new QuestionnaireInfos();
        String healthCode = null;

        if (apiClientProvider != null) {
            if (apiClientProvider.getUserSessionInfoProvider() != null) {
                if (apiClientProvider.getUserSessionInfoProvider().getSession() != null) {
                    healthCode = apiClientProvider.getUserSessionInfoProvider().getSession().getHealthCode();
                }
            }
        }

        if ((unfilledQuestionnaireInfo != null) && (unfilledQuestionnaireInfo.getQuestionnaires() != null)) {
            List<UnfilledQuestionnaireInfo> unfilledQuestionnaireInfoList =
                unfilledQuestionnaireInfo.getQuestionnaires();

            for (UnfilledQuestionnaireInfo questionnaireInfo : unfilledQuestionnaireInfoList) {
                QuestionnaireInfo item = convertQuestionnaireInfo(questionnaireInfo, healthCode);
                questionnaireInfosNew.addQuestionnaireInfo(item);
            }
        }

        return questionnaireInfosNew;
    }

    private static ChainResult unfilledQuestionnaireInfosResponse(UnfilledQuestionnaireInfos info) {
        return ResultChain.of(new QuestionnaireInfosResp().setData(info)).asResult();
    }

    private static ChainResult unfilledQuestionnairesError(Throwable t) {
        Logger.e("BridgeService", "getQuestionnaires", "get questionaires failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new QuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                    Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * The project id is set on the source item before convert(), so the source object is changed
     * as well as the returned QuestionnaireInfo.
     */
    private QuestionnaireInfo convertQuestionnaireInfo(UnfilledQuestionnaireInfo unfilledQuestionnaireInfo,
        String healthCode) {
        String projectId = bridgeConfig.getProjectCode();

        unfilledQuestionnaireInfo.setProjectId(projectId);
        return unfilledQuestionnaireInfo.convert(healthCode, projectId);
    }

    /**
     * queryType must not be null; only its query type is sent.
     */
    public ResultChain getQuestionnaires(QuestionnaireInput queryType) {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getQuestionnaires(bridgeConfig.getAccessToken(), queryType.getQueryType())
                .flatMap(BridgeService::questionnairesResponse),
            BridgeService::questionnairesError, 1));
    }

    private static ChainResult questionnairesResponse(QuestionnaireInfos questionnaireInfos){
        return ResultChain.of(new QuestionnaireInfosResp().setData(questionnaireInfos)).asResult();
    }

    /**
     * Only the exception message is logged here, not the stack trace.
     */
    private static ChainResult questionnairesError(Throwable t) {
        String TAG = "BridgeService";
        Log.e(TAG, "getQuestionnaires failed." + t.getMessage());

        if(t instanceof BridgeServiceException){
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new QuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * templateId is forwarded as given; success is mapped by specifyQuestionnaireResponse.
     */
    public ResultChain getQuestionnaireById(String templateId) {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getQuestionnaireById(bridgeConfig.getAccessToken(), templateId)
                .flatMap(BridgeService::specifyQuestionnaireResponse),
            BridgeService::questionnaireByIdError, 1));
    }

    /**
     * Sends neither the access token nor an explicit project id.
     */
    public ResultChain getScheduleStrategyInfos() {
        return a_2.A(new ChainStep(
                bridgeServiceApi.getScheduleStrategyByProjectId()
                        .flatMap(BridgeService::scheduleStrategyResponse),
                BridgeService::scheduleStrategyError, 1));
    }

    private static ChainResult scheduleStrategyResponse(ScheduleStrategyInfos info) {
        return ResultChain.of(new ScheduleStrategyResp().setData(info)).asResult();
    }

    private static ChainResult scheduleStrategyError(Throwable t) {
        Logger.e(TAG, "getAvatarUploadUrl", "get schedule strategy infos url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new ScheduleStrategyResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                            Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * The full info is serialized with fastjson on every success, solely for the log line.
     */
    private static ChainResult specifyQuestionnaireResponse(SpecifyQuestionnaireInfo info) {
        Log.i(TAG, " specifyQuestionnaireInfo = " + JSON.toJSONString(info));
        return ResultChain.of(new SpecifyQuestionnaireInfosResp().setData(info)).asResult();
    }

    private static ChainResult questionnaireByIdError(Throwable t) {
        String tag = "BridgeService";
        Log.e(tag, "getQuestionnaireById failed." + t.getMessage());

        if(t instanceof BridgeServiceException){
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new SpecifyQuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * userInfo is sent as the body; success is mapped by messageResponseB.
     */
    public ResultChain saveUserInfo(UserInfo userInfo) {
        return a_2.A(new ChainStep(
            bridgeServiceApi.saveUserInfo(bridgeConfig.getAccessToken(), userInfo)
                .flatMap(BridgeService::messageResponseB),
            BridgeService::saveUserInfoError, 1));
    }

    private static ChainResult messageResponseB(MessageResponse response) {
        return ResultChain.of(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE))
            .asResult();
    }

    private static ChainResult saveUserInfoError(Throwable t) {
        Logger.e("BridgeService", "saveUserInfo", "save userinfo failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Sends no access token, unlike saveUserInfo.
     */
    public ResultChain getUserInfo() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.getUserInfo()
                .flatMap(BridgeService::personalInfoResponse),
            BridgeService::userInfoError, 1));
    }

    private static ChainResult personalInfoResponse(PersonalInfo info) {
        return ResultChain.of(new PersonalInfoResp().setData(info)).asResult();
    }

    /**
     * Only BridgeServiceException is logged here; other failures reach the chain error without a
     * log line from this class.
     */
    private static ChainResult userInfoError(Throwable t) {
        if (t instanceof BridgeServiceException) {
            Logger.e("BridgeService", "getUserInfo", "get userinfo failed.", t);

            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new PersonalInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Binds to this instance, not a static method, because success updates the session held by
     * apiClientProvider.
     */
    public ResultChain join() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.join(bridgeConfig.getProjectCode(), bridgeConfig.getAccessToken())
                .flatMap(this::joinWithSession),
            BridgeService::joinError, 1));
    }

    /**
     * Requires apiClientProvider to be non-null. The health code from the join result is written
     * into the current session and stored back through setSession. Without a session manager,
     * nothing is stored, but the join response is still returned.
     */
    private ChainResult joinWithSession(JoinInfo info) {
        UserSessionInfoManager manager =  apiClientProvider.getUserSessionInfoProvider();
        if (manager != null) {
            UserSessionInfo session = manager.getSession();

            session.setHealthCode(info.getHealthCode());
            manager.setSession(session);
        }

        return ResultChain.of(new JoinInfoResp().setData(info)).asResult();
    }

    private static ChainResult joinError(Throwable t) {
        Logger.e("BridgeService", "joinByMobile", "join failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new JoinInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * The local session is cleared only on success. On failure quitError maps the error and local
     * state is kept.
     */
    public ResultChain quit() {
        return a_2.A(new ChainStep(
            bridgeServiceApi.quit(bridgeConfig.getProjectCode(), bridgeConfig.getAccessToken())
                .flatMap(this::clearSessionAndRespond),
            BridgeService::quitError, 1));
    }

    // Drops the stored session and sign-in once the project has been left.
    private ChainResult clearSessionAndRespond(MessageResponse response) {
        // The session is cleared before the sign-in key, and both happen before the success
        // response is emitted. Subscribers therefore see no stored session once they receive it.
        accountDAO.clearUserSessionInfo();
        accountDAO.setKeySignIn(null);
        return ResultChain.of(
                new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE))
                .asResult();
    }

    /**
     * Sends no access token; success is mapped by avatarResponse.
     */
    public ResultChain getAvatarUploadUrl()  {
        return new ChainStep(
            bridgeServiceApi.getAvatarUploadUrl()
                .flatMap(BridgeService::avatarResponse),
            BridgeService::avatarUploadUrlError, 1);
    }

    private static ChainResult avatarResponse(Avatar avatar) {
        return ResultChain.of(new AvatarResp().setData(avatar)).asResult();
    }

    private static ChainResult avatarUploadUrlError(Throwable t) {
        Logger.e("BridgeService", "getAvatarUploadUrl", "get upload url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                new AvatarResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Only the inner consent list becomes the response data; the InformedConsentsRet wrapper
     * itself is not passed on.
     */
    private static ChainResult informedConsentsResponse(InformedConsentsRet informedConsentsRet) {
        return ResultChain.of(
            new InformedConsentResp().setData(informedConsentsRet.getInformedConsentList()))
            .asResult();
    }

    /**
     * The token comes from the first BridgeManager2 instance's config, not from this service's
     * bridgeConfig. The two differ if this service was built with another config.
     */
    public ResultChain getInformedConsents() {
        return a_2.A(new ChainStep(
                bridgeServiceApi.getInformedConsents(BridgeManager2.getFirstInstance().getBridgeConfig().getAccessToken())
                        .flatMap(BridgeService::informedConsentsResponse),
                BridgeService::informedConsentsError, 1));
    }

    /**
     * The list is wrapped in a UserInformedConsentReqList as the request body. It is forwarded as
     * given, including when empty.
     */
    public ResultChain signInformedConsents(List<InformedConsent> informedConsentList) {
        UserInformedConsentReqList userInformedConsentReqList = new UserInformedConsentReqList();
        userInformedConsentReqList.setInformedConsentList(informedConsentList);

        return a_2.A(new ChainStep(
            bridgeServiceApi.signInformedConsents(bridgeConfig.getAccessToken(), userInformedConsentReqList)
                .flatMap(BridgeService::messageResponseC),
            BridgeService::signInformedConsentsError, 1));
    }

    /**
     * The raw token string is wrapped in a DeviceTokenInfoReq body.
     */
    public ResultChain uploadDeviceToken(String deviceTokenValue) {
        DeviceTokenInfoReq deviceTokenInfoReq = new DeviceTokenInfoReq();
        deviceTokenInfoReq.setDeviceToken(deviceTokenValue);

        return a_2.A(new ChainStep(
                bridgeServiceApi.uploadDeviceToken(bridgeConfig.getAccessToken(), deviceTokenInfoReq)
                        .flatMap(BridgeService::messageResponseD),
                BridgeService::uploadDeviceTokenError, 1));
    }

    /**
     * hwSignIn is the request body. No access token is passed, unlike the other upload methods.
     */
    public ResultChain uploadHwAccountInfo(@NonNull HWSignIn hwSignIn) {
        return a_2.A(new ChainStep(
                bridgeServiceApi.uploadHwAccountInfo(hwSignIn)
                        .flatMap(BridgeService::messageResponse),
                BridgeService::uploadHwAccountInfoError, 1));
    }

    private static ChainResult informedConsentsError(Throwable t) {
        Logger.e("BridgeService", "getInformedConsents", "get informedConsent failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new InformedConsentResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    /**
     * Success mapping for signInformedConsents, identical in shape to the other message mappings.
     */
    private static ChainResult messageResponseC(MessageResponse response) {
        return ResultChain.of(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE))
            .asResult();
    }

    /**
     * Success mapping for uploadHwAccountInfo.
     */
    private static ChainResult messageResponse(MessageResponse response) {
        return ResultChain.of(
                new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE))
                .asResult();
    }

    private static ChainResult signInformedConsentsError(Throwable t) {
        Logger.e("BridgeService", "signInformedConsents", "signInformedConsents failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    private static ChainResult uploadDeviceTokenError(Throwable t) {
        Logger.e("BridgeService", "uploadDevicetoken", "uploadDevicetoken failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }

    private static ChainResult uploadHwAccountInfoError(Throwable t) {
        Logger.e("BridgeService", "uploadHwAccountInfo", "uploadHwAccountInfo failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return ResultChain.of(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE))
                    .asResult();
        }

        return ResultChain.error(t);
    }
}
