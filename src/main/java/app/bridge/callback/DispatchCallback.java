/*
 * Multipurpose callback that holds three untyped slots (target, arg, extra) plus a kind and
 * implements several interfaces; each interface method casts the slots to the types it needs and
 * forwards them, with the value it receives, to another call. onResponse records a connected
 * device on the plugin and replies with the code. accept and apply route by kind to schedule and
 * upload service steps or to a match handler, createEntries builds selection entries, onFailure
 * handles location-settings errors, attach starts a renderer init task and invoke finishes a
 * completion step. Callers must match the slot contents and kind to the method that will be
 * called, because a mismatch only shows up as a ClassCastException when it runs.
 */
package app.bridge.callback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.api.Status;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryCompressResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.ScheduleStrategyResp;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttatchmentFieldLocalResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;
import com.huawei.hiresearch.bridge.service.upload.BaseFileUploadService;
import com.huawei.hiresearch.bridge.service.upload.BatchUploadAttachmentService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.research.ScheduleManager;
import com.huawei.hiresearch.research.config.ScheduleConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiReply;
import apierrors.ResolvableStatusException;
import apierrors.StatusException;
import io.flutter.plugin.common.MethodChannel.Result;
import checks.Checks;
import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import collect.ReadOnlyListBuilder;
import completion.CompletionSteps;
import errors.ErrorCallback;
import errors.ErrorCode;
import eventing.EventRouter;
import events.EventInfoEnd;
import events.EventPayload;
import execution.TaskExecutor;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import futures.CompleterBinder;
import futures.ResultCompleter;
import hooks.Hook;
import jobs.JobHandle;
import listeners.TaskCallback;
import listeners.TaskObserver;
import loading.MatchLoader;
import location.LocationClient;
import matching.MatchHandler;
import matching.MatchRequest;
import media.ItemGroup;
import messaging.MessageRouter;
import selection.SelectionEntry;
import selection.SelectionEntryFactory;
import selection.SelectionParameters;
import setup.RendererInitTask;

/**
 * 分发数据回调
 */
public final class DispatchCallback implements SensorProCallback, TaskCallback, TaskObserver,
        CompleterBinder, Function, Consumer, Hook, SelectionEntryFactory {

    /**
     * Untyped slots whose meaning depends on the interface method being called and on kind; every
     * method casts them without checks.
     */
    public final Object target;
    public final Object arg;
    public final Object extra;

    /**
     * Chooses the branch in accept, apply and attach; onResponse, createEntries, onFailure and
     * invoke do not read it.
     */
    public final int kind;

    public DispatchCallback(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Router form for attach: kind 3 selects the MessageRouter branch, and extra holds an empty
     * map.
     */
    public DispatchCallback(MessageRouter eventRouter, EventPayload payload) {
        this.kind = 3;
        Map<String, Object> headerArgs = Collections.EMPTY_MAP;
        this.target = eventRouter;
        this.arg = payload;
        this.extra = headerArgs;
    }

    /**
     * Kind 4 has no case in attach, so it takes the default branch, which casts target to
     * EventRouter.
     */
    public DispatchCallback(EventRouter eventRouter, EventPayload payload) {
        this.kind = 4;
        Map<String, Object> headerArgs = Collections.EMPTY_MAP;
        this.target = eventRouter;
        this.arg = payload;
        this.extra = headerArgs;
    }

    @Override
    public final void onResponse(int code, Object response) {
        // Expects target to be the plugin, arg the device being connected and extra the Flutter
        // reply handle.
        SensorProPlugin hwSdkPlugin = (SensorProPlugin) this.target;
        SensorProDeviceInfo deviceInfo = (SensorProDeviceInfo) this.arg;
        Result methodResult = (Result) this.extra;
        String result = (String) response;
        // The device is stored on the plugin before the reply and whatever the code is, so a
        // non-zero code still replaces connectedDevice.
        hwSdkPlugin.connectedDevice = deviceInfo;
        HashMap<String, Object> hwCallbackDevice = new HashMap<>();
        // Only the code is sent; the string response is not put into the reply.
        hwCallbackDevice.put("code", code);
        hwSdkPlugin.resultSender.send(methodResult, JSON.toJSONString(hwCallbackDevice));
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            // Kind 12 forwards the three slots and the received strategy response to
            // ScheduleManager.a.
            case 12:
                ScheduleManager.a((ScheduleManager) this.target, (Context) this.arg, (ScheduleConfig) this.extra,
                        (ScheduleStrategyResp) object);
                return;
            default:
                // Any other kind expects the received object to be a MatchHandler and calls it
                // with the loader's source, the request and the reply held in the slots.
                MatchLoader matchLoader = (MatchLoader) this.target;
                MatchRequest matchRequest = (MatchRequest) this.arg;
                ApiReply matchResult = (ApiReply) this.extra;
                ((MatchHandler) object).handle(matchLoader.source, matchRequest, matchResult);
                return;
        }
    }

    @Override
    public Object apply(Object object) {
        // Each case passes the slots plus the stream item to a static method of the service held
        // in target and returns that method's result, so the instance acts as a mapping step; any
        // kind other than 5 to 10 reaches the default case.
        switch (kind) {
            case 5:
                return AttatchmentMetaDataService.k((AttatchmentMetaDataService) this.target,
                        (AttatchmentFieldLocalResp) this.arg, (AttatchmentFieldLocalInfo) this.extra, (UploadFileResp) object);
            case 6:
                return BaseFileUploadService.a((BaseFileUploadService) this.target, (LocalUploadFileMetadata) this.arg,
                        (UploadProgressListener) this.extra, (AssumedResp) object);
            case 7:
                return BaseFileUploadService.b((BaseFileUploadService) this.target, (Class) this.arg,
                        (HiResearchMetadataInfo) this.extra, (TopicInfoResp) object);
            case 8:
                return BatchUploadAttachmentService.e((BatchUploadAttachmentService) this.target, (List) this.arg,
                        (ArrayList) this.extra, (List) object);
            case 9:
                return CommonMetadataService.v((CommonMetadataService) this.target, (LocalUploadFileMetadata) this.arg,
                        (ExaminationReport) this.extra, (AssumedInfoResp) object);
            case 10:
                return DeprecatedUploadService.k((DeprecatedUploadService) this.target,
                        (LocalUploadFileMetadata[]) this.arg, (BinaryCompressResultInfo) this.extra,
                        (BinaryCompressResultInfo) object);
            default:
                return DeprecatedUploadService.l((DeprecatedUploadService) this.target,
                        (PackagingEncrypteInfo[]) this.arg, (BinaryCompressResultInfo) this.extra,
                        (DataUploadResultResp) object);
        }
    }

    @Override
    public ReadOnlyCollection createEntries(int kind, ItemGroup batchMatch, int[] localProtocol) {
        SelectionParameters service = (SelectionParameters) this.target;
        String name = (String) this.arg;
        String localPath = (String) this.extra;
        ReadOnlyListBuilder protocolBuilder = ReadOnlyList.builder();
        for (int index = 0; index < batchMatch.length; index++) {
            protocolBuilder.add(new SelectionEntry(kind, batchMatch, index, service, localProtocol[index], name, localPath));
        }
        return protocolBuilder.build();
    }

    @Override
    public final void onFailure(Exception exception) {
        // Expects target to be the location client, arg the activity, which may be null, and extra
        // the error callback.
        LocationClient locationClient = (LocationClient) this.target;
        Activity activity = (Activity) this.arg;
        ErrorCallback callback = (ErrorCallback) this.extra;
        // Exceptions that are not resolvable are cast to StatusException, so any other exception
        // type throws ClassCastException here.
        if (!(exception instanceof ResolvableStatusException)) {
            StatusException statusException = (StatusException) exception;
            // Status 8502 retries by requesting updates with the client's stored settings; any
            // other status reports locationServicesDisabled.
            if (statusException.status.getStatusCode() == 8502) {
                locationClient.requestUpdates(locationClient.settings);
            } else {
                callback.onError(ErrorCode.locationServicesDisabled);
            }

        } else if (activity == null) {
            callback.onError(ErrorCode.locationServicesDisabled);
        } else {
            Status status = ((ResolvableStatusException) exception).status;
            // Only status code 6 starts the resolution; the pending intent is launched with the
            // client's requestCode so the result can be matched in the activity's result handler.
            if (status.getStatusCode() == 6) {
                try {
                    int requestCode = locationClient.requestCode;
                    PendingIntent resolution = status.getResolution();
                    // 没有可用的处理方式时直接返回
                    if (resolution == null) {
                        return;
                    }
                    Checks.checkNotNull(resolution);
                    activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);

                } catch (IntentSender.SendIntentException e) {
                    callback.onError(ErrorCode.locationServicesDisabled);
                }
            } else {
                callback.onError(ErrorCode.locationServicesDisabled);
            }
        }
    }

    @Override
    public Object attach(ResultCompleter completer) {
        // 在执行器上初始化渲染器
        switch (kind) {
            // Kind 3 casts target to MessageRouter and every other kind casts it to EventRouter;
            // both submit a RendererInitTask that holds the completer to a new TaskExecutor(1).
            case 3: {
                MessageRouter router = (MessageRouter) this.target;
                EventPayload payload = (EventPayload) this.arg;
                Map<String, Object> headerArgs = Collections.EMPTY_MAP;
                router.execute(new RendererInitTask(router, payload, completer), new TaskExecutor(1));
                break;
            }
            default: {
                EventRouter router = (EventRouter) this.target;
                EventPayload payload = (EventPayload) this.arg;
                Map<String, Object> headerArgs = Collections.EMPTY_MAP;
                router.execute(new RendererInitTask(router, payload, completer), new TaskExecutor(1));
                break;
            }
        }
        // The same fixed label is returned from both branches right after the task is submitted,
        // before it has run.
        return "Init GlRenderer";
    }

    @Override
        public final void invoke() {
        // Passes the slots straight to CompletionSteps.finish: target must be an AtomicBoolean,
        // arg a JobHandle and extra an EventInfoEnd.
        CompletionSteps.finish((AtomicBoolean) this.target, (JobHandle) this.arg, (EventInfoEnd) this.extra);
    }

}
