/*
 * Declares the cloud's endpoints for Retrofit; ApiClient turns the interface into a client whose
 * Gson converter maps each JSON reply to the declared type. Call methods send on execute or
 * enqueue, Observable ones on subscription, and a non-2xx reply ends as a BridgeServiceException
 * from ApiClient's status check. A null Access-Token argument leaves that header out.
 */
package com.huawei.hiresearch.bridge.rest.api;

import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.bridge.ArticleTypesRet;
import com.huawei.hiresearch.bridge.model.bridge.DialogArticleInfo;
import com.huawei.hiresearch.bridge.model.bridge.JoinInfo;
import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfos;
import com.huawei.hiresearch.bridge.model.bridge.SpecifyQuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.TopicInfo;
import com.huawei.hiresearch.bridge.model.bridge.UnfilledQuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.bridge.UserInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsentsRet;
import com.huawei.hiresearch.bridge.model.consent.UserInformedConsentReqList;
import com.huawei.hiresearch.bridge.model.device.DeviceTokenInfoReq;
import com.huawei.hiresearch.bridge.model.personal.Avatar;
import com.huawei.hiresearch.bridge.model.personal.PersonalInfo;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The REST paths of the research cloud. Every request also carries the headers of the client
 * (Project-Code, Bridge-Session); the access token, where a call takes one, goes in Access-Token.
 */
public interface BridgeServiceApi {
    /** The access token header. */
    String ACCESS_TOKEN = "Access-Token";

    /**
     * Sends neither an access token nor syncFlag.
     */
    @GET("v1/topics/{identifier}")
    Call<TopicInfo> getTopicInfoSync(@Path("identifier") String identifier, @Query("language") String language);

    /**
     * Same path plus the token header and syncFlag; being primitive, syncFlag is always sent, as
     * true or false.
     */
    @GET("v1/topics/{identifier}")
    Call<TopicInfo> getTopicInfoCall(@Header(ACCESS_TOKEN) String token, @Path("identifier") String identifier,
        @Query("language") String language, @Query("syncFlag") boolean syncFlag);

    /**
     * Observable form of getTopicInfoCall with the same request.
     */
    @GET("v1/topics/{identifier}")
    Observable<TopicInfo> getTopicInfo(@Header(ACCESS_TOKEN) String token, @Path("identifier") String identifier,
        @Query("language") String language, @Query("syncFlag") boolean syncFlag);

    /**
     * No token parameter: only the client-wide headers go with it.
     */
    @GET("v1/answers/topic")
    Observable<TopicInfo> getAnswerTopicInfo();

    /**
     * Boxed filters: a null leaves its query parameter out, so isBanner=true, limit=10, offset=0
     * with the rest null sends ?isBanner=true&limit=10&offset=0.
     */
    @GET("v1/articles")
    Observable<ArticleInfos> getArticleList(@Header(ACCESS_TOKEN) String token, @Query("isBanner") Boolean isBanner,
        @Query("isSelected") Boolean isSelected, @Query("isDialog") Boolean isDialog, @Query("type") String type,
        @Query("startTime") Long startTime, @Query("endTime") Long endTime, @Query("limit") Integer limit,
        @Query("offset") Integer offset);

    @GET("v1/articles/dialog")
    Observable<DialogArticleInfo> getDialogArticle(@Header(ACCESS_TOKEN) String token);

    @GET("v1/articles/types")
    Observable<ArticleTypesRet> getArticleTypes(@Header(ACCESS_TOKEN) String token);

    /**
     * The object key travels as a URL-encoded query parameter.
     */
    @GET("v1/objects/presign")
    Observable<PresignConstrainedUrlInfo> getPresignConstrainedObjectURL(@Header(ACCESS_TOKEN) String token,
        @Query("key") String key);

    @GET("v1/questionnaires/unfilled")
    Observable<UnfilledQuestionnaireInfos> getUnfilledQuestionnaires(@Header(ACCESS_TOKEN) String token);

    /**
     * A null queryType omits the parameter.
     */
    @GET("v1/questionnaires")
    Observable<QuestionnaireInfos> getQuestionnaires(@Header(ACCESS_TOKEN) String token,
        @Query("queryType") String queryType);

    /**
     * templateId is URL-encoded into the path; a null value makes Retrofit throw when the request
     * is built.
     */
    @GET("v1/questionnaires/{templateId}")
    Observable<SpecifyQuestionnaireInfo> getQuestionnaireById(@Header(ACCESS_TOKEN) String token,
        @Path("templateId") String templateId);

    /**
     * The request holds no token or project argument of its own beyond the client's headers.
     */
    @GET("v1/schedules/strategies")
    Observable<ScheduleStrategyInfos> getScheduleStrategyByProjectId();

    @PUT("v1/user")
    Observable<MessageResponse> saveUserInfo(@Header(ACCESS_TOKEN) String token, @Body UserInfo userInfo);

    @GET("v1/user")
    Observable<PersonalInfo> getUserInfo();

    /**
     * The project code in the path is given per call, so it can differ from the Project-Code
     * header the client sends.
     */
    @POST("v1/studies/{projectCode}/join")
    Observable<JoinInfo> join(@Path("projectCode") String projectCode, @Header(ACCESS_TOKEN) String token);

    /**
     * Path built as in join; the reply is read as a MessageResponse.
     */
    @POST("v1/studies/{projectCode}/quit")
    Observable<MessageResponse> quit(@Path("projectCode") String projectCode, @Header(ACCESS_TOKEN) String token);

    @GET("v1/user/avatar/url")
    Observable<Avatar> getAvatarUploadUrl();

    @GET("v1/consents")
    Observable<InformedConsentsRet> getInformedConsents(@Header(ACCESS_TOKEN) String token);

    /**
     * The consent list is serialized by Gson as the JSON body.
     */
    @POST("v1/consents/sign")
    Observable<MessageResponse> signInformedConsents(@Header(ACCESS_TOKEN) String token,
        @Body UserInformedConsentReqList consents);

    @POST("v1/devices/token")
    Observable<MessageResponse> uploadDeviceToken(@Header(ACCESS_TOKEN) String token,
        @Body DeviceTokenInfoReq deviceToken);

    /**
     * Sends no Access-Token, unlike the other POST and PUT calls here.
     */
    @POST("v1/account/hw")
    Observable<MessageResponse> uploadHwAccountInfo(@Body HWSignIn hwSignIn);
}
