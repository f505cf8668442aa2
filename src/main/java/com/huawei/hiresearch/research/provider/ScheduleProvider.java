/*
 * Gives one project's schedule strategies and the questionnaires that schedule activities refer
 * to, each as an RxJava Observable. Every public method builds a join point from a trace point
 * prepared at class load and runs the signature aspect before asking the bridge service. Unlike
 * the other providers, it keeps only the BridgeManager and fetches the service on each call.
 */
package com.huawei.hiresearch.research.provider;

import app.dispatch.ChannelMessenger;

import trace.TracePoint;

import weave.TracePointFactory;

import android.content.Context;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureAspect;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import io.reactivex.Observable;

public class ScheduleProvider extends SignatureVerify {

    private static TracePoint getScheduleStrategyInfosPoint;
    private static TracePoint getResByTypeAndIdPoint;
    /**
     * Only the manager is held; getBridgeService is called on every request instead of being
     * cached.
     */
    private final BridgeManager bridgeManager;
    private final String projectCode;

    static {
        // Runs once at class load, so both trace points exist before any instance method uses
        // them.
        initJoinPoints();
    }

    public ScheduleProvider(Context context, String projectCode) {
        super(context);
        this.projectCode = projectCode;
        this.bridgeManager = BridgeManager2.getInstance(projectCode);
    }

    private static void initJoinPoints() {
        TracePointFactory joinPointFactory = new TracePointFactory("ScheduleProvider.java", ScheduleProvider.class);
        getScheduleStrategyInfosPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getScheduleStrategyInfos", "com.huawei.hiresearch.research.provider.ScheduleProvider", "", "", "io.reactivex.Observable"));
        // Both String parameters appear in order, colon-joined, as resType and id.
        getResByTypeAndIdPoint = joinPointFactory.makeTracePoint(joinPointFactory.makeMethodSignature("1", "getResByTypeAndId", "com.huawei.hiresearch.research.provider.ScheduleProvider", "java.lang.String:java.lang.String", "resType:id", "io.reactivex.Observable"));
    }

    /**
     * Fetches the questionnaire that a schedule activity names by its id; null when the type or
     * the id is missing.
     */
    @SignatureTrace
    public Observable getResByTypeAndId(String resType, String id) {
        ChannelMessenger joinPoint = TracePointFactory.makePointWithArgs(getResByTypeAndIdPoint, this, this, resType, id);
        // The aspect runs before the null test, so calls with a missing type or id are still
        // passed to the check.
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        // A schedule activity names a questionnaire template by its id.
        if (resType != null && id != null) {
            // Only the id is passed on; resType is checked for null but its value does not change
            // the request.
            return this.bridgeManager.getBridgeService().getQuestionnaireById(id);
        }
        return null;
    }

    @SignatureTrace
    public Observable getScheduleStrategyInfos() {
        ChannelMessenger joinPoint = TracePointFactory.makePoint(getScheduleStrategyInfosPoint, this, this);
        // Same order as the other methods: run the check, then request strategies from a freshly
        // obtained service.
        SignatureAspect.aspectOf().onSignVerifyMethod(joinPoint);
        return this.bridgeManager.getBridgeService().getScheduleStrategyInfos();
    }
}
