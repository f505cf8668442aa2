/*
 * Exposes backend calls for topics, articles, questionnaires, schedule strategies, the user
 * profile, join and quit, informed consents, device tokens and account sign-in as Observables
 * built from a BridgeServiceApi client. Most request methods read the access token or project code
 * from BridgeConfig when they are called. Each then issues the API call, maps a success through a
 * small mapper into a typed response, and pairs that chain with a per-request error mapper in a
 * ChainStep. Session state is shared through the ApiClient's session manager: join writes the
 * returned health code there, and the questionnaire builders read it back to stamp each
 * questionnaire. quit clears the stored session and sign-in through UserAccountDao only after a
 * successful call. The two topic-info methods that call execute() run on the calling thread and
 * rethrow I/O failures unchecked.
 */
package com.huawei.hiresearch.bridge.service;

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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.plugins.RxJavaPlugins;
import operator.ChainStep;

/**
 * Thin layer over BridgeServiceApi. Each request method returns a Observable. On success the
 * chain carries a typed response flagged Boolean.TRUE. A BridgeServiceException becomes the same
 * response type flagged Boolean.FALSE, carrying its status code, code and message. Any other
 * Throwable stays an error in the chain.
 */
public class BridgeService {
    /**
     * Log tag passed by scheduleStrategyError and specifyQuestionnaireResponse; the other mappers
     * pass the same text as a literal, and questionnairesError declares a local of the same name.
     */
    public static final String TAG = "BridgeService";

    public final int MAXQUERYDAY = 5;

    /**
     * Client behind every request method in this class. It stays null when the constructor
     * receives a null provider, so a non-null provider is a precondition for every request method.
     */
    public BridgeServiceApi bridgeServiceApi = null;
    /**
     * Second client from the provider's no-convertor factory for the same interface; like
     * bridgeServiceApi, it stays null without a provider.
     */
    public BridgeServiceApi bridgeServiceApiNoConvertor = null;

    /**
     * Kept to reach the user session manager. The questionnaire builders read the health code
     * through it, and joinWithSession writes the joined health code back through it.
     */
    public ApiClient apiClientProvider = null;

    /**
     * Source of the access token and project code. Each request method reads these when it is
     * invoked, not when the returned Observable is subscribed.
     */
    public final BridgeConfig bridgeConfig;

    /**
     * Local account storage. Only the quit success path writes to it, clearing the session and the
     * sign-in key.
     */
    public final UserAccountDao accountDAO;

    /**
     * With a null provider, all three client fields keep their null defaults while config and
     * account storage are still assigned, so construction itself never fails on a missing
     * provider.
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
     * Blocking request that sends no bearer token, unlike getTopicInfoCall. It runs the call with
     * execute() on the calling thread, returns whatever body() yields, and rethrows any
     * IOException as UncheckedIOException so callers need no throws clause.
     */
    public TopicInfo getTopicInfoSync(String questionnaireIdentifier, String language) {
        try {
            return bridgeServiceApi.getTopicInfoSync(questionnaireIdentifier, language).execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Success mapper for uploadDeviceToken. It copies only the code and message of the
     * MessageResponse into an HttpMessageResponse flagged TRUE; messageResponse, messageResponseB
     * and messageResponseC build the same shape for their own requests.
     */
    private static ObservableSource messageResponseD(MessageResponse response) {
        return Observable.just(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE));
    }

    /**
     * Error mapper for quit. The session is cleared only in the success mapper, so a failed quit,
     * whether mapped here or passed on as an error, leaves the stored session and sign-in
     * untouched.
     */
    private static ObservableSource quitError(Throwable t) {
        Logger.e("BridgeService", "quit", "quit failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Blocking variant that sends the bearer token and syncFlag along with the identifier and
     * language. The token is read once, before the call, and an IOException is rethrown unchecked
     * in the same way as in getTopicInfoSync.
     */
    public TopicInfo getTopicInfoCall(String questionnaireIdentifier, String language, String healthCode, boolean
        syncFlag) {
        String bearerToken = bridgeConfig.getAccessToken();
        try {
            return bridgeServiceApi.getTopicInfoCall(bearerToken, questionnaireIdentifier, language, syncFlag).execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Both the token and the API Observable are produced here, when the method runs. An Observable
     * kept and subscribed later still carries the token read at this moment, even if bridgeConfig
     * has since changed.
     */
    public Observable getTopicInfo(String questionnaireIdentifier, String language, boolean syncFlag) {
        String bearerToken = bridgeConfig.getAccessToken();
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getTopicInfo(bearerToken, questionnaireIdentifier, language, syncFlag)
                .flatMap(BridgeService::topicInfoResponse),
            BridgeService::topicInfoError, 1));
    }

    /**
     * Shared success mapper of getTopicInfo and getAnswerTopicInfo; it places the decoded
     * TopicInfo into a fresh TopicInfoResp through setData.
     */
    private static ObservableSource topicInfoResponse(TopicInfo info) {
        return Observable.just(new TopicInfoResp().setData(info));
    }

    /**
     * Logs through Logger with the getTopicInfo operation label before mapping. A
     * BridgeServiceException becomes a TopicInfoResp carrying its status code, code and message.
     */
    private static ObservableSource topicInfoError(Throwable t) {
        Logger.e("BridgeService", "getTopicInfo", "get topic info failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new TopicInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Sends no token and no arguments. It reuses topicInfoResponse for success but has its own
     * error mapper, so failures are logged under the getAnswerTopicInfo label while yielding the
     * same TopicInfoResp type.
     */
    public Observable getAnswerTopicInfo() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getAnswerTopicInfo()
                .flatMap(BridgeService::topicInfoResponse),
            BridgeService::answerTopicInfoError, 1));
    }

    /**
     * Produces the same TopicInfoResp failure shape as topicInfoError; only the logged operation
     * name and message differ.
     */
    private static ObservableSource answerTopicInfoError(Throwable t) {
        Logger.e("BridgeService", "getAnswerTopicInfo", "get answer topic info failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new TopicInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * articleInput must be non-null, because all eight of its getters are read right away to build
     * the query. They are read in the order banner, selected, dialog, type, start time, end time,
     * limit and offset, which must match the API method's parameter order.
     */
    public Observable getArticleList(ArticleInput articleInput) {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getArticleList(bridgeConfig.getAccessToken(), articleInput.getIsBanner(),
                articleInput.getIsSelected(), articleInput.getIsDialog(), articleInput.getType(), articleInput.getStartTime(),
                articleInput.getEndTime(), articleInput.getLimit(), articleInput.getOffset())
                .flatMap(BridgeService::articleInfosResponse),
            BridgeService::articleListError, 1));
    }

    /**
     * Logs under getArticleList and maps a BridgeServiceException into an ArticleInfoResp, the
     * same type articleInfosResponse emits on success.
     */
    private static ObservableSource articleListError(Throwable t) {
        Logger.e("BridgeService", "getArticleList", "getArticleList failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new ArticleInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Wraps the whole ArticleInfos result as the data of a new ArticleInfoResp without filtering
     * or reshaping it.
     */
    private static ObservableSource articleInfosResponse(ArticleInfos articleInfos) {
        return Observable.just(new ArticleInfoResp().setData(articleInfos));
    }

    /**
     * Fetches dialog articles with only the token, so there are no paging or filter inputs. The
     * result becomes a MultiDialogArticleInfoResp either way.
     */
    public Observable getDialogArticleList() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getDialogArticle(bridgeConfig.getAccessToken())
                .flatMap(BridgeService::dialogArticleResponse),
            BridgeService::dialogArticleError, 1));
    }

    /**
     * Success mapper that puts the DialogArticleInfo into a MultiDialogArticleInfoResp.
     */
    private static ObservableSource dialogArticleResponse(DialogArticleInfo articleInfos) {
        return Observable.just(new MultiDialogArticleInfoResp().setData(articleInfos));
    }

    /**
     * Keeps the response type aligned with dialogArticleResponse, so subscribers receive a
     * MultiDialogArticleInfoResp on both success and mapped failure.
     */
    private static ObservableSource dialogArticleError(Throwable t) {
        Logger.e("BridgeService", "getDialogArticle", "getDialogArticle failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new MultiDialogArticleInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Requests the article type list with only the token. Success goes through
     * articleTypesResponse and failures through articleTypeListError.
     */
    public Observable getArticleTypeList() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getArticleTypes(bridgeConfig.getAccessToken())
                .flatMap(BridgeService::articleTypesResponse),
            BridgeService::articleTypeListError, 1));
    }

    /**
     * Wraps the ArticleTypesRet as the data of a new ArticleTypeResp.
     */
    private static ObservableSource articleTypesResponse(ArticleTypesRet articleTypesRet) {
        return Observable.just(new ArticleTypeResp().setData(articleTypesRet));
    }

    /**
     * Maps a BridgeServiceException into an ArticleTypeResp, so article-type subscribers see the
     * same response type on both outcomes.
     */
    private static ObservableSource articleTypeListError(Throwable t) {
        Logger.e("BridgeService", "getArticleList", "getArticleList failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new ArticleTypeResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Sends key unchanged next to the token; no check or encoding is done here, so a null or empty
     * key reaches the API method as it is.
     */
    public Observable getPresignConstrainedObjectURL(String key) {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getPresignConstrainedObjectURL(bridgeConfig.getAccessToken(), key)
                .flatMap(BridgeService::presignUrlResponse),
            BridgeService::presignUrlError, 1));
    }

    /**
     * Wraps the PresignConstrainedUrlInfo as the data of a new PresignConstrainedUrlInfoResp.
     */
    private static ObservableSource presignUrlResponse(PresignConstrainedUrlInfo info) {
        return Observable.just(new PresignConstrainedUrlInfoResp().setData(info));
    }

    /**
     * Logs under getPresignConstrainedObjectURL and maps a BridgeServiceException into a
     * PresignConstrainedUrlInfoResp.
     */
    private static ObservableSource presignUrlError(Throwable t) {
        Logger.e("BridgeService", "getPresignConstrainedObjectURL", "get object url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new PresignConstrainedUrlInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                    Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * The success step is an instance method reference because the conversion needs this service's
     * bridgeConfig and the session health code. Static mappers cannot reach those.
     */
    public Observable getUnfilledQuestionnaires() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getUnfilledQuestionnaires(bridgeConfig.getAccessToken())
                .flatMap(this::unfilledQuestionnaireInfosResponse),
            BridgeService::unfilledQuestionnairesError, 1));
    }

    /**
     * Builds a new QuestionnaireInfos holding only entries whose status is 1, each stamped with
     * the project code and the session health code. The kept entries are the same objects as in
     * the input, modified in place. A null input or a null list yields an empty container rather
     * than null.
     */
    private QuestionnaireInfos buildQuesions(QuestionnaireInfos questionnaireInfos) {
        QuestionnaireInfos questionnaireInfosNew = new QuestionnaireInfos();
        // Stays null unless the provider, its session manager and its session all exist. Each link
        // is checked in turn, so a missing session produces null health codes instead of an
        // exception.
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
                // Entries with any other status are dropped. For example, three questionnaires
                // with statuses 1, 0 and 1 give a result of two entries, in their original order.
                if (questionnaireInfo.getStatus() == 1) {
                    // The project code is re-read for each kept entry, so every entry gets the
                    // value bridgeConfig holds while this loop runs.
                    String projectId = bridgeConfig.getProjectCode();
                    questionnaireInfo.setProjectId(projectId);
                    // Passes the health code, which may be null, the project code and the entry's
                    // own create time into the entry.
                    questionnaireInfo.setQuestionnaireInfo(healthCode, projectId, questionnaireInfo.getCreateTime());
                    questionnaireInfosNew.addQuestionnaireInfo(questionnaireInfo);
                }
            }
        }

        return questionnaireInfosNew;
    }

    /**
     * Converts every unfilled entry without a status filter, unlike buildQuesions. Each entry goes
     * through convertQuestionnaireInfo with one health code resolved up front. A null input or
     * list yields an empty QuestionnaireInfos.
     */
    private QuestionnaireInfos buildUnfilledQuesions(UnfilledQuestionnaireInfos unfilledQuestionnaireInfo) {
        QuestionnaireInfos questionnaireInfosNew = new QuestionnaireInfos();
        String healthCode = null;

        // Same null-tolerant chain as in buildQuesions: the health code is null unless the
        // provider, its session manager and its session all exist.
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

            // Output order and count follow the input list one-to-one; three unfilled entries give
            // three converted QuestionnaireInfo items.
            for (UnfilledQuestionnaireInfo questionnaireInfo : unfilledQuestionnaireInfoList) {
                QuestionnaireInfo item = convertQuestionnaireInfo(questionnaireInfo, healthCode);
                questionnaireInfosNew.addQuestionnaireInfo(item);
            }
        }

        return questionnaireInfosNew;
    }

    /**
     * Converts the unfilled list into ordinary QuestionnaireInfos, so getUnfilledQuestionnaires
     * emits the same QuestionnaireInfosResp type as getQuestionnaires.
     */
    private ObservableSource unfilledQuestionnaireInfosResponse(UnfilledQuestionnaireInfos info) {
        return Observable.just(new QuestionnaireInfosResp().setData(buildUnfilledQuesions(info)));
    }

    /**
     * Maps a BridgeServiceException into a QuestionnaireInfosResp. The Logger entry is labelled
     * getQuestionnaires even though it serves the unfilled request.
     */
    private static ObservableSource unfilledQuestionnairesError(Throwable t) {
        Logger.e("BridgeService", "getQuestionnaires", "get questionaires failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new QuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                    Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Writes the project code onto the source entry itself before converting. The caller's
     * UnfilledQuestionnaireInfo is therefore changed, not only read, and the code is also passed
     * into convert.
     */
    private QuestionnaireInfo convertQuestionnaireInfo(UnfilledQuestionnaireInfo unfilledQuestionnaireInfo,
        String healthCode) {
        String projectId = bridgeConfig.getProjectCode();

        unfilledQuestionnaireInfo.setProjectId(projectId);
        return unfilledQuestionnaireInfo.convert(healthCode, projectId);
    }

    /**
     * queryType must be non-null; only its getQueryType value is sent with the token. Success is
     * filtered and stamped by buildQuesions through questionnairesResponse.
     */
    public Observable getQuestionnaires(QuestionnaireInput queryType) {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getQuestionnaires(bridgeConfig.getAccessToken(), queryType.getQueryType())
                .flatMap(this::questionnairesResponse),
            BridgeService::questionnairesError, 1));
    }

    /**
     * Runs buildQuesions on the result, so only status-1 questionnaires reach the
     * QuestionnaireInfosResp.
     */
    private ObservableSource questionnairesResponse(QuestionnaireInfos questionnaireInfos){
        return Observable.just(new QuestionnaireInfosResp().setData(buildQuesions(questionnaireInfos)));
    }

    /**
     * Logs through android.util.Log with only the throwable's message appended, so no stack trace
     * is written, unlike the Logger-based mappers.
     */
    private static ObservableSource questionnairesError(Throwable t) {
        String TAG = "BridgeService";
        Log.e(TAG, "getQuestionnaires failed." + t.getMessage());

        if(t instanceof BridgeServiceException){
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new QuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Fetches one questionnaire by templateId with the token. Success is logged in full and
     * wrapped by specifyQuestionnaireResponse.
     */
    public Observable getQuestionnaireById(String templateId) {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getQuestionnaireById(bridgeConfig.getAccessToken(), templateId)
                .flatMap(BridgeService::specifyQuestionnaireResponse),
            BridgeService::questionnaireByIdError, 1));
    }

    /**
     * Sends neither token nor project code from this class. The result is wrapped in a
     * ScheduleStrategyResp by scheduleStrategyResponse.
     */
    public Observable getScheduleStrategyInfos() {
        return RxJavaPlugins.onAssembly(new ChainStep(
                bridgeServiceApi.getScheduleStrategyByProjectId()
                        .flatMap(BridgeService::scheduleStrategyResponse),
                BridgeService::scheduleStrategyError, 1));
    }

    /**
     * Wraps the ScheduleStrategyInfos as the data of a new ScheduleStrategyResp.
     */
    private static ObservableSource scheduleStrategyResponse(ScheduleStrategyInfos info) {
        return Observable.just(new ScheduleStrategyResp().setData(info));
    }

    /**
     * Maps a BridgeServiceException into a ScheduleStrategyResp; other throwables stay errors in
     * the chain.
     */
    private static ObservableSource scheduleStrategyError(Throwable t) {
        Logger.e(TAG, "getAvatarUploadUrl", "get schedule strategy infos url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new ScheduleStrategyResp(e.getStatusCode(), e.getCode(), e.getMessage(),
                            Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Serializes the whole SpecifyQuestionnaireInfo with fastjson into an info-level log entry
     * before wrapping it. The serialization cost is paid on every successful fetch.
     */
    private static ObservableSource specifyQuestionnaireResponse(SpecifyQuestionnaireInfo info) {
        Log.i(TAG, " specifyQuestionnaireInfo = " + JSON.toJSONString(info));
        return Observable.just(new SpecifyQuestionnaireInfosResp().setData(info));
    }

    /**
     * Like questionnairesError, it logs only the message through android.util.Log and maps a
     * BridgeServiceException into a SpecifyQuestionnaireInfosResp.
     */
    private static ObservableSource questionnaireByIdError(Throwable t) {
        String tag = "BridgeService";
        Log.e(tag, "getQuestionnaireById failed." + t.getMessage());

        if(t instanceof BridgeServiceException){
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new SpecifyQuestionnaireInfosResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Sends userInfo with the token and reduces the reply to its code and message in an
     * HttpMessageResponse through messageResponseB.
     */
    public Observable saveUserInfo(UserInfo userInfo) {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.saveUserInfo(bridgeConfig.getAccessToken(), userInfo)
                .flatMap(BridgeService::messageResponseB),
            BridgeService::saveUserInfoError, 1));
    }

    /**
     * Success mapper for saveUserInfo that copies code and message into an HttpMessageResponse
     * flagged TRUE.
     */
    private static ObservableSource messageResponseB(MessageResponse response) {
        return Observable.just(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE));
    }

    /**
     * Maps a BridgeServiceException into a failed HttpMessageResponse, the same type
     * messageResponseB emits on success.
     */
    private static ObservableSource saveUserInfoError(Throwable t) {
        Logger.e("BridgeService", "saveUserInfo", "save userinfo failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Requests the profile with no token passed from this class, and wraps the PersonalInfo in a
     * PersonalInfoResp.
     */
    public Observable getUserInfo() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.getUserInfo()
                .flatMap(BridgeService::personalInfoResponse),
            BridgeService::userInfoError, 1));
    }

    /**
     * Wraps the PersonalInfo as the data of a new PersonalInfoResp.
     */
    private static ObservableSource personalInfoResponse(PersonalInfo info) {
        return Observable.just(new PersonalInfoResp().setData(info));
    }

    /**
     * Logs only when the throwable is a BridgeServiceException. Any other throwable is passed on
     * as an error without a log entry here.
     */
    private static ObservableSource userInfoError(Throwable t) {
        if (t instanceof BridgeServiceException) {
            Logger.e("BridgeService", "getUserInfo", "get userinfo failed.", t);

            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new PersonalInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Passes the project code before the token, the reverse of most other calls. Success goes
     * through joinWithSession, which updates the shared session.
     */
    public Observable join() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.join(bridgeConfig.getProjectCode(), bridgeConfig.getAccessToken())
                .flatMap(this::joinWithSession),
            BridgeService::joinError, 1));
    }

    /**
     * Copies the health code returned by the join into the current session so later questionnaire
     * builds can stamp it. apiClientProvider must be non-null here. When there is no session
     * manager or no session, nothing is stored, but the JoinInfoResp is still emitted.
     */
    private ObservableSource joinWithSession(JoinInfo info) {
        UserSessionInfoManager manager =  apiClientProvider.getUserSessionInfoProvider();
        if (manager != null) {
            UserSessionInfo session = manager.getSession();

            if (session != null) {
                session.setHealthCode(info.getHealthCode());
                // Hands the modified session back to the manager through setSession after changing
                // its health code.
                manager.setSession(session);
            }
        }

        return Observable.just(new JoinInfoResp().setData(info));
    }

    /**
     * Logs under the joinByMobile label and maps a BridgeServiceException into a JoinInfoResp. In
     * that case the session is not touched because joinWithSession never ran.
     */
    private static ObservableSource joinError(Throwable t) {
        Logger.e("BridgeService", "joinByMobile", "join failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new JoinInfoResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Sends project code then token. Local session data is cleared only on success through
     * clearSessionAndRespond; failures map through quitError.
     */
    public Observable quit() {
        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.quit(bridgeConfig.getProjectCode(), bridgeConfig.getAccessToken())
                .flatMap(this::clearSessionAndRespond),
            BridgeService::quitError, 1));
    }

    // Drops the stored session and sign-in once the project has been left.
    private ObservableSource clearSessionAndRespond(MessageResponse response) {
        // Runs inside the success mapper before the response is emitted, so a subscriber receiving
        // the TRUE response can rely on the session and sign-in key already being cleared.
        accountDAO.clearUserSessionInfo();
        accountDAO.setKeySignIn(null);
        return Observable.just(
                new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE));
    }

    /**
     * Returns the ChainStep directly, without passing it through RxJavaPlugins.onAssembly, so an
     * assembly hook registered there is not applied to this chain.
     */
    public Observable getAvatarUploadUrl()  {
        return new ChainStep(
            bridgeServiceApi.getAvatarUploadUrl()
                .flatMap(BridgeService::avatarResponse),
            BridgeService::avatarUploadUrlError, 1);
    }

    /**
     * Wraps the Avatar result as the data of a new AvatarResp.
     */
    private static ObservableSource avatarResponse(Avatar avatar) {
        return Observable.just(new AvatarResp().setData(avatar));
    }

    /**
     * Maps a BridgeServiceException into an AvatarResp carrying its status code, code and message.
     */
    private static ObservableSource avatarUploadUrlError(Throwable t) {
        Logger.e("BridgeService", "getAvatarUploadUrl", "get upload url failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                new AvatarResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Unwraps only the consent list from the InformedConsentsRet, so the InformedConsentResp holds
     * the list rather than the wrapper. informedConsentsRet must be non-null.
     */
    private static ObservableSource informedConsentsResponse(InformedConsentsRet informedConsentsRet) {
        return Observable.just(
            new InformedConsentResp().setData(informedConsentsRet.getInformedConsentList()));
    }

    /**
     * Takes the access token from the first BridgeManager2 instance's config rather than from this
     * service's bridgeConfig field, unlike the other token-bearing calls.
     */
    public Observable getInformedConsents() {
        return RxJavaPlugins.onAssembly(new ChainStep(
                bridgeServiceApi.getInformedConsents(BridgeManager2.getFirstInstance().getBridgeConfig().getAccessToken())
                        .flatMap(BridgeService::informedConsentsResponse),
                BridgeService::informedConsentsError, 1));
    }

    /**
     * Wraps the given list, unchanged, in a UserInformedConsentReqList request object and sends it
     * with the token. The reply is reduced to code and message by messageResponseC.
     */
    public Observable signInformedConsents(List<InformedConsent> informedConsentList) {
        UserInformedConsentReqList userInformedConsentReqList = new UserInformedConsentReqList();
        userInformedConsentReqList.setInformedConsentList(informedConsentList);

        return RxJavaPlugins.onAssembly(new ChainStep(
            bridgeServiceApi.signInformedConsents(bridgeConfig.getAccessToken(), userInformedConsentReqList)
                .flatMap(BridgeService::messageResponseC),
            BridgeService::signInformedConsentsError, 1));
    }

    /**
     * Places the token string in a DeviceTokenInfoReq and sends it with the access token. The
     * reply becomes an HttpMessageResponse through messageResponseD.
     */
    public Observable uploadDeviceToken(String deviceTokenValue) {
        DeviceTokenInfoReq deviceTokenInfoReq = new DeviceTokenInfoReq();
        deviceTokenInfoReq.setDeviceToken(deviceTokenValue);

        return RxJavaPlugins.onAssembly(new ChainStep(
                bridgeServiceApi.uploadDeviceToken(bridgeConfig.getAccessToken(), deviceTokenInfoReq)
                        .flatMap(BridgeService::messageResponseD),
                BridgeService::uploadDeviceTokenError, 1));
    }

    /**
     * Sends hwSignIn as the only argument, with no access token from bridgeConfig. The reply is
     * reduced to code and message by messageResponse.
     */
    public Observable uploadHwAccountInfo(@NonNull HWSignIn hwSignIn) {
        return RxJavaPlugins.onAssembly(new ChainStep(
                bridgeServiceApi.uploadHwAccountInfo(hwSignIn)
                        .flatMap(BridgeService::messageResponse),
                BridgeService::uploadHwAccountInfoError, 1));
    }

    /**
     * Maps a BridgeServiceException into an InformedConsentResp, the same type
     * informedConsentsResponse emits on success.
     */
    private static ObservableSource informedConsentsError(Throwable t) {
        Logger.e("BridgeService", "getInformedConsents", "get informedConsent failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new InformedConsentResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Success mapper for signInformedConsents that copies code and message into an
     * HttpMessageResponse flagged TRUE.
     */
    private static ObservableSource messageResponseC(MessageResponse response) {
        return Observable.just(
            new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE));
    }

    /**
     * Success mapper for uploadHwAccountInfo that builds the same TRUE-flagged HttpMessageResponse
     * from code and message.
     */
    private static ObservableSource messageResponse(MessageResponse response) {
        return Observable.just(
                new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE));
    }

    /**
     * Maps a BridgeServiceException into a failed HttpMessageResponse for consent signing; other
     * throwables stay errors.
     */
    private static ObservableSource signInformedConsentsError(Throwable t) {
        Logger.e("BridgeService", "signInformedConsents", "signInformedConsents failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Maps a BridgeServiceException into a failed HttpMessageResponse for device token upload.
     */
    private static ObservableSource uploadDeviceTokenError(Throwable t) {
        Logger.e("BridgeService", "uploadDevicetoken", "uploadDevicetoken failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }

    /**
     * Maps a BridgeServiceException into a failed HttpMessageResponse for account info upload;
     * other throwables stay errors in the chain.
     */
    private static ObservableSource uploadHwAccountInfoError(Throwable t) {
        Logger.e("BridgeService", "uploadHwAccountInfo", "uploadHwAccountInfo failed.", t);

        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(
                    new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }

        return Observable.error(t);
    }
}
