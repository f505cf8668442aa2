/*
 * Packs many unrelated deferred actions into one Runnable: each instance holds an integer selector
 * and three untyped slots (target, payload, extra), and run() casts the slots to the types that
 * selector expects before acting. The actions include opening a PDF from bytes into a renderer
 * map, handing values to Flutter result and event sinks, refreshing sync and playback channel
 * state, loading an emoji font, invoking method-channel calls, releasing an AudioTrack and
 * forwarding WebView client callbacks over pigeon channels. Callers must pair each taskId with
 * slot objects of the matching types, or run() fails with ClassCastException.
 */
package app.pdf.task;

import app.api.ApiCodec;
import app.api.ApiHandler;
import app.api.ApiReply;
import app.api.SyncArgs;

import app.args.RawArgs;

import app.audio.ThreadGuard;

import app.builder.InputBuilder;

import app.callback.ResultCallback;

import app.channel.CameraCallbackHolder;
import app.channel.ChannelEntry;
import app.channel.ResultHolder;

import kotlin.jvm.internal.Intrinsics;

import app.clock.Clock;

import app.collections.ArgLists;

import app.conversion.ArgUtil;

import app.dispatch.ChannelMessenger;

import app.emoji.FontProvider;
import app.emoji.FontRequests;

import app.errors.ErrorCallbackHolder;

import app.events.EventRouter;

import app.font.App;
import app.font.FontConfig;
import app.font.FontHolder;
import app.font.InitHolder;

import plugin.channels.HuaweiResearchPlugin;

import scheduler.ReplyHandle;

import app.items.ItemBundle;
import app.items.ItemList;
import app.items.ListUtil;

import app.loader.LoaderHolder;
import app.loader.LoaderRequest;
import app.loader.LoaderResult;
import app.loader.LoaderSource;
import app.loader.LoaderState;
import app.loader.LoaderTask;

import app.media.PlayerArgs;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import app.messaging.MessageCodec;

import app.methodchannel.ChannelHolder;
import app.methodchannel.LogLevel;

import app.parser.ParserHolder;
import app.parser.ParserRequest;
import app.parser.ParserResult;
import app.parser.ParserSource;
import app.parser.ParserState;
import app.parser.ParserTask;

import app.playback.PlayerDataSource;
import app.playback.PlayerTask;
import app.playback.ReleaseRunnable;

import app.player.PlayerConfig;
import app.player.PlayerHolder;

import app.python.PythonPlugin;

import app.registrar.ApiRegistrar;

import app.release.ReleaseTask;

import app.results.ResultCallbackHolder;

import app.router.MessageArgsRef;
import app.router.MessageRouter;

import app.session.SessionState;

import app.state.ChannelState;

import app.sync.ConfigSource;
import app.sync.DataSource;
import app.sync.SyncTask;

import app.syncstate.SyncContext;

import app.webview.InstanceManager;
import app.webview.WebViewClientApi;
import app.webview.WebViewClientHost;
import app.webview.WebViewReplyTask;

import android.graphics.pdf.PdfRenderer;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

/**
 * All fields are final and set only in the constructors, so an instance can be posted to another
 * thread or handler and run later with the values it was created with.
 */
public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Form used for case 21 and the default case: the holder becomes target and the raw arguments
     * payload, while extra must be a ResultCallbackHolder or an ErrorCallbackHolder to match the
     * taskId.
     */
    public DispatchTask(CameraCallbackHolder cameraCallbackHolder, ArgUtil argUtil, RawArgs rawArgs, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = cameraCallbackHolder;
        this.payload = rawArgs;
        this.extra = extra;
    }

    public DispatchTask(Object target, Object payload, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any taskId outside 0 to 21, including a negative one, falls through to the default case
        // and is handled as an error delivery.
        switch (this.taskId) {
            case 0: {
                PdfViewerPlugin pdfViewerPlugin = (PdfViewerPlugin) this.target;
                MethodCall messageArgs = (MethodCall) this.payload;
                Result methodResult = (Result) this.extra;
                // A missing documentBytes argument makes write() throw NullPointerException, which
                // is reported as PDF_RENDERER_ERROR.
                byte[] documentBytes = (byte[]) messageArgs.argument("documentBytes");
                String documentId = (String) messageArgs.argument("documentID");
                String password = (String) messageArgs.argument("password");
                try {
                    // PdfRenderer reads from a seekable file descriptor, so the bytes are first
                    // written to a temporary file in the app cache directory.
                    File tempFile = File.createTempFile(".syncfusion", ".pdf", pdfViewerPlugin.context.getCacheDir());
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                        fileOutputStream.write(documentBytes);
                    }
                    ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer renderer;
                    try {
                        // A password is applied only on API level 35 and up, through
                        // openWithPassword; on older devices, or with no password, the plain
                        // constructor is used, and an encrypted document then fails with
                        // SecurityException, which becomes PASSWORD_ERROR below.
                        renderer = (Build.VERSION.SDK_INT < 35 || password == null) ? new PdfRenderer(descriptor) : PdfViewerPlugin.openWithPassword(descriptor, password);
                    } catch (Exception openError) {
                        // Closing the descriptor and deleting the file before rethrowing keeps a
                        // failed open from leaving either behind.
                        descriptor.close();
                        tempFile.delete();
                        throw openError;
                    }
                    RendererHolder rendererHolder = new RendererHolder();
                    rendererHolder.renderer = renderer;
                    rendererHolder.descriptor = descriptor;
                    // The renderer and its descriptor are stored together under documentID so
                    // later page requests can find them; the descriptor stays open for as long as
                    // the renderer uses it.
                    pdfViewerPlugin.documents.put(documentId, rendererHolder);
                    int pageCount = renderer.getPageCount();
                    // The path is removed only after the renderer is open; the already open
                    // descriptor still reads the file's data.
                    tempFile.delete();
                    // The page count goes back as a string, for example "12" for a twelve-page
                    // document.
                    methodResult.success(String.valueOf(pageCount));
                } catch (SecurityException e) {
                    methodResult.error("PASSWORD_ERROR", "Incorrect password or document is encrypted", null);
                } catch (Exception e) {
                    methodResult.error("PDF_RENDERER_ERROR", e.getMessage(), null);
                }
                return;
            }
            // getClass() on the target throws NullPointerException when it is null, before
            // anything is sent; any exception from the sink is logged rather than let out of
            // run().
            case 1:
                ((HuaweiResearchPlugin) this.target).getClass();
                try {
                    ((EventSink) this.payload).success(this.extra);
                    return;
                } catch (Exception e) {
                    Log.e("HW-SDK", "EventSink 发送消息给Flutter handler发生错误", e);
                    return;
                }
            case 2:
                ((HuaweiResearchPlugin) this.target).getClass();
                try {
                    ((Result) this.payload).success(this.extra);
                    return;
                } catch (Exception e) {
                    Log.e("HW-SDK", "callmethod 发送消息给Flutter handler发生错误", e);
                    return;
                }
            case 3: {
                PythonPlugin pythonPlugin = (PythonPlugin) this.target;
                Result eventStreamHandler = (Result) this.payload;
                // Same null check and logging as cases 1 and 2, for a Result held on behalf of a
                // different plugin.
                pythonPlugin.getClass();
                try {
                    eventStreamHandler.success(this.extra);
                    return;
                } catch (Exception e) {
                    Log.e("PY-SDK", "callmethod 发送消息给Flutter handler发生错误", e);
                    return;
                }
            }
            // Copies the new item list into the shared channel state; first and current are set
            // only when the list is non-empty, so an empty list leaves the earlier values in
            // place. For example, items [a, b, c] with args x give first = a and current = x.
            case 4: {
                SyncTask syncTask = (SyncTask) this.target;
                ItemBundle itemBundle = (ItemBundle) this.payload;
                SyncArgs syncArgs = (SyncArgs) this.extra;
                SyncContext syncContext = syncTask.syncContext;
                ItemList items = itemBundle.items();
                ChannelState channelState = syncContext.channelState;
                Clock clock = syncContext.clock;
                channelState.items = ListUtil.copyOf(items);
                if (!items.isEmpty()) {
                    channelState.first = (SyncArgs) items.get(0);
                    channelState.current = syncArgs;
                }
                // resolved is computed once and then reused; later runs skip resolveSync while it
                // is non-null.
                if (((SyncArgs) channelState.resolved) == null) {
                    channelState.resolved = ChannelState.resolveSync(clock, (ListUtil) channelState.items, (SyncArgs) channelState.first, (ConfigSource) channelState.config);
                }
                // The refresh runs every time, even for an empty list, using a fresh snapshot
                // taken from the clock.
                channelState.refreshSync(((DataSource) clock).snapshot());
                return;
            }
            // A missing font holder is turned into an exception so that it takes the same path as
            // a load error: the provider's onFailed is called and the executor is shut down.
            case 5: {
                InitHolder initHolder = (InitHolder) this.target;
                FontProvider fontProvider = (FontProvider) this.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    FontHolder fontHolder = FontRequests.load(initHolder.context);
                    if (fontHolder == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontConfig fontConfig = (FontConfig) fontHolder.loader;
                    // The executor is assigned under the config's lock before load() starts, so
                    // code that reads it under that lock sees the new value.
                    synchronized (fontConfig.lock) {
                        fontConfig.executor = threadPoolExecutor;
                    }
                    fontHolder.loader.load(new App(fontProvider, threadPoolExecutor));
                    return;
                } catch (Throwable error) {
                    fontProvider.onFailed(error);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            // A non-null error takes precedence; the list reaches onResult only when no error is
            // set, and it may itself be null.
            case 6: {
                Throwable error = (Throwable) this.target;
                ResultHolder resultHolder = (ResultHolder) this.payload;
                List list = (List) this.extra;
                if (error != null) {
                    resultHolder.callback.onError(error);
                    return;
                } else {
                    resultHolder.callback.onResult(list);
                    return;
                }
            }
            // Linear search for the first entry whose key equals the given key;
            // Intrinsics.areEqual treats two nulls as equal, so a null key matches an entry with a
            // null key. With no match, found ends as null and no observer is attached.
            case 7: {
                ArrayList channelEntries = (ArrayList) this.target;
                B_2 observer = (B_2) this.payload;
                String key = (String) this.extra;
                try {
                    int size = channelEntries.size();
                    int index = 0;
                    Object found;
                    do {
                        if (index >= size) {
                            found = null;
                            break;
                        }
                        found = channelEntries.get(index);
                        index++;
                    } while (!Intrinsics.areEqual(((ChannelEntry) found).getKey(), key));
                    ChannelEntry channelEntry = (ChannelEntry) found;
                    if (channelEntry != null) {
                        A_2 observable = channelEntry.getObservable();
                        if (observable != null) {
                            observable.j(observer);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // a failed lookup is ignored
                }
                return;
            }
            // With no channel the call is dropped silently; the null callback means no reply is
            // awaited.
            case 8: {
                ResultCallback resultCallback = (ResultCallback) this.target;
                String method = (String) this.payload;
                Object arguments = this.extra;
                MethodChannel channel = resultCallback.channel;
                if (channel != null) {
                    channel.invokeMethod(method, arguments, null);
                    return;
                }
                return;
            }
            // The active flag is read when the task runs, not when it is posted, so a change in
            // between selects the other runnable; exactly one of the two runs.
            case 9: {
                MessageRouter messageRouter = (MessageRouter) this.target;
                Runnable whenActive = (Runnable) this.payload;
                Runnable otherwise = (Runnable) this.extra;
                if (messageRouter.active) {
                    whenActive.run();
                    return;
                } else {
                    otherwise.run();
                    return;
                }
            }
            case 10:
                ((InputBuilder) this.target).applyEntry((MessageArgsRef) this.payload, (Map.Entry) this.extra);
                return;
            // Playback counterpart of case 4: the same item copy, one-time resolution and
            // unconditional refresh, with the player holder as the snapshot source.
            case 11: {
                PlayerTask playerTask = (PlayerTask) this.target;
                ItemBundle itemBundle = (ItemBundle) this.payload;
                PlayerArgs playerArgs = (PlayerArgs) this.extra;
                SessionState sessionState = playerTask.session;
                ItemList items = itemBundle.items();
                ChannelState channelState = sessionState.channelState;
                PlayerHolder playerHolder = sessionState.player;
                channelState.items = ListUtil.copyOf(items);
                if (!items.isEmpty()) {
                    channelState.first = (PlayerArgs) items.get(0);
                    channelState.current = playerArgs;
                }
                if (((PlayerArgs) channelState.resolved) == null) {
                    channelState.resolved = ChannelState.resolvePlayback(playerHolder, (ListUtil) channelState.items, (PlayerArgs) channelState.first, (PlayerConfig) channelState.config);
                }
                channelState.refreshPlayback(((PlayerDataSource) playerHolder).snapshot());
                return;
            }
            // Same choice as case 9, driven by the event router's flag.
            case 12: {
                EventRouter eventRouter = (EventRouter) this.target;
                Runnable whenActive = (Runnable) this.payload;
                Runnable otherwise = (Runnable) this.extra;
                if (eventRouter.active) {
                    whenActive.run();
                    return;
                } else {
                    otherwise.run();
                    return;
                }
            }
            // The finally block runs even when flush() or release() throws, so the follow-up is
            // still posted and the pending count still drops.
            case 13: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                Handler handler = (Handler) this.payload;
                ReleaseTask releaseTask = (ReleaseTask) this.extra;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // A runnable posted to a handler whose looper thread has ended would never
                    // run, so the follow-up is posted only while that thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseRunnable(releaseTask, 7));
                    }
                    synchronized (ThreadGuard.lock) {
                        // pendingReleases counts releases in flight; the run that brings it to
                        // zero shuts the shared executor down and clears the reference. With two
                        // releases pending, the first run leaves 1 and the second reaches 0.
                        if (--ThreadGuard.pendingReleases == 0) {
                            ExecutorService executorService = ThreadGuard.releaseExecutor;
                            executorService.shutdown();
                            ThreadGuard.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            // Forwards the handler's first and second values to the codec together with the reply
            // object.
            case 14: {
                ApiHandler apiHandler = (ApiHandler) this.target;
                ((ApiCodec) this.payload).dispatch(apiHandler.first, apiHandler.second, (ApiReply) this.extra);
                return;
            }
            // The name is updated on every run; a non-null result is also stored at the request's
            // index and marks the source dirty. refresh() runs in both cases, so a null result
            // still refreshes with the new name.
            case 15: {
                LoaderTask loaderTask = (LoaderTask) this.target;
                String name = (String) this.payload;
                LoaderRequest loaderRequest = (LoaderRequest) this.extra;
                LoaderState loaderState = (LoaderState) loaderTask.owner.state;
                LoaderSource loaderSource = loaderState.source;
                loaderState.name = name;
                LoaderResult loaderResult = loaderRequest.result();
                if (loaderResult != null) {
                    LoaderHolder loaderHolder = loaderSource.holder;
                    int index = loaderRequest.index();
                    loaderHolder.registry.entries.put(index, loaderResult);
                    loaderSource.dirty = true;
                }
                loaderSource.refresh();
                return;
            }
            // Unlike case 8, a closed channel is logged as a warning naming the method instead of
            // being dropped silently.
            case 16: {
                ChannelHolder channelHolder = (ChannelHolder) this.target;
                String method = (String) this.payload;
                HashMap arguments = (HashMap) this.extra;
                MethodChannel channel = channelHolder.channel;
                if (channel != null) {
                    channel.invokeMethod(method, arguments, null);
                    return;
                } else {
                    channelHolder.log(LogLevel.WARNING, "invokeMethodUIThread: tried to call method on closed channel: " + method);
                    return;
                }
            }
            // Forwards a client-certificate request to Dart over the pigeon channel named below,
            // sending host, view and request as a three-element list. The host must be registered
            // in the instance manager; otherwise no message is sent and the missing-instance-error
            // branch runs.
            case 17: {
                WebViewClientHost host = (WebViewClientHost) this.target;
                WebView webView = (WebView) this.payload;
                ClientCertRequest certRequest = (ClientCertRequest) this.extra;
                WebViewClientApi api = host.api;
                ReplyHandle replyHandle = new ReplyHandle(9);
                ApiRegistrar registrar = api.registrar;
                if (!((InstanceManager) registrar.instanceManager).containsInstance(host)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    MessageCodec codec = registrar.codec();
                    new ChannelMessenger(17, messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                            codec, null).send(ArgLists.listOf(host, webView, certRequest), new WebViewReplyTask(replyHandle, 0));
                }
                return;
            }
            // Same registration check and send as case 17, for the requestLoading callback and a
            // WebResourceRequest.
            case 18: {
                WebViewClientHost host = (WebViewClientHost) this.target;
                WebView webView = (WebView) this.payload;
                WebResourceRequest resourceRequest = (WebResourceRequest) this.extra;
                WebViewClientApi api = host.api;
                ReplyHandle replyHandle = new ReplyHandle(9);
                ApiRegistrar registrar = api.registrar;
                if (!((InstanceManager) registrar.instanceManager).containsInstance(host)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    MessageCodec codec = registrar.codec();
                    new ChannelMessenger(17, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec,
                            null).send(ArgLists.listOf(host, webView, resourceRequest), new WebViewReplyTask(replyHandle, 1));
                }
                return;
            }
            case 19:
                ExternalParser.c((ExternalParser) this.target, (InputStream) this.payload, (Metadata) this.extra);
                return;
            // Parser counterpart of case 15, with the same update, store and refresh order.
            case 20: {
                ParserTask parserTask = (ParserTask) this.target;
                String name = (String) this.payload;
                ParserRequest parserRequest = (ParserRequest) this.extra;
                ParserState parserState = (ParserState) parserTask.owner.state;
                ParserSource parserSource = parserState.source;
                parserState.name = name;
                ParserResult parserResult = parserRequest.result();
                if (parserResult != null) {
                    ParserHolder parserHolder = parserSource.holder;
                    int index = parserRequest.index();
                    parserHolder.registry.entries.put(index, parserResult);
                    parserSource.dirty = true;
                }
                parserSource.refresh();
                return;
            }
            // Raw arguments are converted before delivery; this case delivers a result, while the
            // default case uses the same conversion to deliver an error.
            case 21: {
                CameraCallbackHolder cameraCallbackHolder = (CameraCallbackHolder) this.target;
                RawArgs rawArgs = (RawArgs) this.payload;
                ResultCallbackHolder resultCallbackHolder = (ResultCallbackHolder) this.extra;
                cameraCallbackHolder.deliverResult(ArgUtil.convert(rawArgs), resultCallbackHolder);
                return;
            }
            default: {
                CameraCallbackHolder cameraCallbackHolder = (CameraCallbackHolder) this.target;
                RawArgs rawArgs = (RawArgs) this.payload;
                ErrorCallbackHolder errorCallbackHolder = (ErrorCallbackHolder) this.extra;
                cameraCallbackHolder.deliverError(ArgUtil.convert(rawArgs), errorCallbackHolder);
                return;
            }
        }
    }
}
