/*
 * Exposes article queries for one project as RxJava Observables, each public call first passing a
 * join point to the signature aspect and then delegating to the project's bridge service. Trace
 * points describing each method are built once in the static initializer and reused on every call.
 * The constructor resolves the BridgeManager for the project code and caches its service, so the
 * service stays fixed for the instance's lifetime.
 */
package com.huawei.hiresearch.research.provider;

import app.dispatch.ChannelMessenger;

import trace.TracePoint;

import weave.TracePointFactory;

import android.content.Context;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureAspect;
import com.huawei.hiresearch.common.aspect.SignatureVerify;
import com.huawei.hiresearch.common.model.ArticleInput;

import io.reactivex.Observable;

public class ArticleProvider extends SignatureVerify {

    /**
     * Shared by all instances and written only by initJoinPoints during class loading.
     */
    private static TracePoint getArticleListPoint;
    private static TracePoint getArticleTypeListPoint;
    private static TracePoint getDialogArticleListPoint;
    private final String projectCode;

    private final BridgeManager bridgeManager;
    private final BridgeService bridgeService;

    static {
        // Runs at class load, so the trace-point fields are set before any instance method reads
        // them.
        initJoinPoints();
    }

    public ArticleProvider(Context context, String projectCode) {
        super(context);
        this.projectCode = projectCode;
        this.bridgeManager = BridgeManager2.getInstance(projectCode);
        // Looked up once here; later calls reuse this service rather than asking the manager
        // again.
        this.bridgeService = bridgeManager.getBridgeService();
    }

    private static void initJoinPoints() {
        TracePointFactory joinPointFactory = new TracePointFactory("ArticleProvider.java", ArticleProvider.class);
        // Each signature gives method name, declaring class, parameter types and names (empty
        // strings for methods without parameters) and return type, mirroring the method it is used
        // for.
        getArticleListPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getArticleList", "com.huawei.hiresearch.research.provider.ArticleProvider", "com.huawei.hiresearch.common.model.ArticleInput", "articleInput", "io.reactivex.Observable"));
        getArticleTypeListPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getArticleTypeList", "com.huawei.hiresearch.research.provider.ArticleProvider", "", "", "io.reactivex.Observable"));
        getDialogArticleListPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getDialogArticleList", "com.huawei.hiresearch.research.provider.ArticleProvider", "", "", "io.reactivex.Observable"));
    }

    @SignatureTrace
    public Observable getArticleList(ArticleInput articleInput) {
        ChannelMessenger joinPoint = TracePointFactory.makePointWithArg(getArticleListPoint, this, this, articleInput);
        // The aspect runs before the service is called, so the check sees the call, with its
        // argument carried in the join point, before any request Observable is created.
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return bridgeService.getArticleList(articleInput);
    }

    @SignatureTrace
    public Observable getArticleTypeList() {
        // Same sequence without an argument: build the join point, run the aspect, then delegate.
        ChannelMessenger joinPoint = TracePointFactory.makePoint(getArticleTypeListPoint, this, this);
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return bridgeService.getArticleTypeList();
    }

    @SignatureTrace
    public Observable getDialogArticleList() {
        ChannelMessenger joinPoint = TracePointFactory.makePoint(getDialogArticleListPoint, this, this);
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return bridgeService.getDialogArticleList();
    }
}
