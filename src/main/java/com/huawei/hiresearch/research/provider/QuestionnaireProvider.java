/*
 * Fetches questionnaires and uploads answers for one project, exposing every operation as an
 * RxJava Observable. Each traced method builds a join point from a trace point prepared at class
 * load, runs the signature aspect, then works through the project's BridgeManager. Uploads
 * serialise the answer list to JSON, pack it into an archive, compress it through the bridge data
 * provider, continue in a flatMap step and pass through DefaultTransformer. The two public upload
 * variants differ only in the metadata name stored with the answers.
 */
package com.huawei.hiresearch.research.provider;

import app.dispatch.ChannelMessenger;

import trace.TracePoint;

import weave.TracePointFactory;

import function.CloseFunction;

import android.content.Context;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.util.DefaultTransformer;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureAspect;
import com.huawei.hiresearch.common.aspect.SignatureVerify;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.model.QuestionnaireInput;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;
import com.huawei.hiresearch.research.util.gson.QuestionResultListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class QuestionnaireProvider extends SignatureVerify {

    /**
     * Assigned once by initJoinPoints at class load and shared by every instance.
     */
    private static TracePoint getQuestionnairesPoint = null;
    private static TracePoint getUnfilledQuestionnairesPoint = null;
    private static TracePoint getSpecifiedQuestionnaireByIdPoint = null;
    private static TracePoint putQuestionnaireResultsPoint = null;
    /**
     * Used as the log tag when an upload attempt reports failure.
     */
    public static final String TAG = "QuestionnaireProvider";
    private final String projectCode;

    private final BridgeManager bridgeManager;
    private final BridgeService bridgeService;

    static {
        initJoinPoints();
    }

    public QuestionnaireProvider(Context context, String projectCode) {
        super(context);
        this.projectCode = projectCode;
        this.bridgeManager = BridgeManager2.getInstance(projectCode);
        // Cached at construction; the query methods use it, while uploads go through the manager's
        // data provider instead.
        this.bridgeService = bridgeManager.getBridgeService();
    }

    /**
     * Public static entry point that forwards to resolveUploadResult, exposing the post-upload
     * decision outside this class.
     */
    public static ObservableSource continueUpload(BridgeDataProvider bridgeDataProvider, UploadFileResp uploadFileResp) {
        return resolveUploadResult(bridgeDataProvider, uploadFileResp);
    }

    private static void initJoinPoints() {
        TracePointFactory joinPointFactory = new TracePointFactory("QuestionnaireProvider.java", QuestionnaireProvider.class);
        getQuestionnairesPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getQuestionnaires", "com.huawei.hiresearch.research.provider.QuestionnaireProvider", "com.huawei.hiresearch.common.model.QuestionnaireInput", "questionnaireInput", "io.reactivex.Observable"));
        getUnfilledQuestionnairesPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getUnfilledQuestionnaires", "com.huawei.hiresearch.research.provider.QuestionnaireProvider", "", "", "io.reactivex.Observable"));
        getSpecifiedQuestionnaireByIdPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getSpecifiedQuestionnaireById", "com.huawei.hiresearch.research.provider.QuestionnaireProvider", "java.lang.String", "questionnaireId", "io.reactivex.Observable"));
        // Parameter types and names are colon-joined in matching order, so the String and List
        // here pair with metadataName and questionResults.
        putQuestionnaireResultsPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("2", "putQuestionnaireResults", "com.huawei.hiresearch.research.provider.QuestionnaireProvider", "java.lang.String:java.util.List", "metadataName:questionResults", "io.reactivex.Observable"));
    }

    @SignatureTrace
    public Observable getQuestionnaires(QuestionnaireInput questionnaireInput) {
        ChannelMessenger joinPoint = TracePointFactory.makePointWithArg(getQuestionnairesPoint, this, this, questionnaireInput);
        // The check runs before the request, with questionnaireInput carried in the join point.
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return this.bridgeService.getQuestionnaires(questionnaireInput);
    }

    @SignatureTrace
    public Observable getSpecifiedQuestionnaireById(String questionnaireId) {
        ChannelMessenger joinPoint = TracePointFactory.makePointWithArg(getSpecifiedQuestionnaireByIdPoint, this, this, questionnaireId);
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return this.bridgeService.getQuestionnaireById(questionnaireId);
    }

    @SignatureTrace
    public Observable getUnfilledQuestionnaires() {
        ChannelMessenger joinPoint = TracePointFactory.makePoint(getUnfilledQuestionnairesPoint, this, this);
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return this.bridgeService.getUnfilledQuestionnaires();
    }

    @Deprecated
    public Observable putQuestionnaireResults(List<QuestionResult> list) {
        // Stores answers under the metadata name "questionnaire_answer"; otherwise identical to
        // the standard variant.
        return putQuestionnaireResults("questionnaire_answer", list);
    }

    public Observable putQuestionnaireStandardResults(List<QuestionResult> list) {
        // Same upload path as the deprecated variant, differing only in the metadata name
        // "QuestionnaireAnswer".
        return putQuestionnaireResults("QuestionnaireAnswer", list);
    }

    @SignatureTrace
    private Observable putQuestionnaireResults(String metadataName, List<QuestionResult> list) {
        // Both arguments go into the join point, so the aspect sees the metadata name and the
        // answer list before anything is serialised.
        ChannelMessenger joinPoint = TracePointFactory.makePointWithArgs(putQuestionnaireResultsPoint, this, this, metadataName, list);
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        BridgeConfig bridgeConfig = this.bridgeManager.getBridgeConfig();
        // A Gson instance with a custom adapter for ArrayList serialises the answers; an empty
        // list still produces a JSON document and an upload.
        String json = GsonUtils.createGSON(ArrayList.class, new QuestionResultListAdapter()).toJson(list);
        // The archive is keyed by the project code held in the manager's config, not by the
        // projectCode field.
        Archive archive = new Archive(bridgeConfig.getProjectCode());
        DateTime dateTime = new DateTime();
        // One file per upload, carrying the metadata name, a fixed "1", the time of this call, the
        // JSON body and the "questionnaire" category.
        archive.add(new JsonArchiveFile("questionResults.json", metadataName, "1", dateTime, json, "questionnaire"));
        BridgeDataProvider bridgeDataProvider = this.bridgeManager.getBridgeDataProvider();
        // Compression produces the first Observable, the flatMap step continues with the same data
        // provider, and DefaultTransformer is applied last to the whole chain.
        return bridgeDataProvider.compressionAnsewer2Zip(archive).flatMap(new CloseFunction(bridgeDataProvider, 27)).compose(new DefaultTransformer<>());
    }

    private static ObservableSource resolveUploadResult(BridgeDataProvider bridgeDataProvider, UploadFileResp uploadFileResp) {
        // Only a successful compression step leads to the resumable upload of the returned data,
        // with null as its second argument.
        if (uploadFileResp.getSuccess()) {
            return bridgeDataProvider.resumableUpload(uploadFileResp.getData(), null);
        }
        // Failure is logged under the public method's name, so log lines match what callers
        // invoked.
        Logger.d(TAG, "putQuestionnaireResults", uploadFileResp.getMessage());
        // A failure is emitted as a normal item carrying status code, code, message and FALSE, so
        // subscribers must check the result instead of relying on onError.
        return Observable.just(new DataUploadResultResp(uploadFileResp.getStatusCode(), uploadFileResp.getCode(), uploadFileResp.getMessage(), Boolean.FALSE));
    }
}
