/*
 * Runs one deferred call chosen by an integer kind, with a target object and up to three arguments
 * stored in final fields by the constructors. run() switches on the kind, casts the fields back to
 * the types that kind expects, and performs the call. The calls include answering a Flutter Result
 * with an error, dispatching event payloads, forwarding WebView client callbacks to Dart over
 * pigeon channels, writing bytes to an output sink and replying on the UI thread, rendering PDF
 * pages to pixel buffers posted to the main looper, and relaying camera capture outcomes. A kind
 * paired with fields of the wrong types fails with a ClassCastException only when run() executes.
 */
package plugin.channels;

import app.dispatch.ChannelMessenger;

import logging.LogMessageBuilder;

import scheduler.ReplyHandle;

import messaging.MessageArgs;

import payloads.EventPayload;

import replies.ErrorReplyTask;

import camera.CameraCallbackHolder;

import io.flutter.plugin.common.MethodChannel.Result;

import eventrouting.EventRouter;

import messagerouting.MessageRouter;

import io.flutter.plugin.common.BinaryMessenger;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import callbacks.ResultCallback;

import api.ApiArgs;
import api.ApiCodec;
import api.ApiHandler;
import api.ApiReply;

import notify.ChannelNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import app.webview.InstanceWeakRefs;
import app.webview.WebViewClientHost;
import app.webview.WebViewInstanceRef;
import app.webview.WebViewReplyTask;

import files.ErrorReplyRunnable;
import files.FileSink;
import files.HostFragment;
import files.OutputSink;

import printing.PageBitmapTask;
import printing.PrintHost;
import printing.PrintResultTask;

import capture.CameraCaptureCallback;

import instances.InstanceManager;

public final class DispatchRunnable implements Runnable {
    // Selects which deferred call run() performs.
    public final int kind;
    /**
     * Receiver of the deferred call; its runtime type depends on kind, and for kinds 0, 9 and 10
     * it is the Flutter Result to answer.
     */
    public final Object target;
    /**
     * First argument; run() casts it to the type its kind expects, so it must match what the
     * constructor stored.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * General constructor for any kind; the caller must supply objects whose types match the casts
     * in that kind's case in run().
     */
    public DispatchRunnable(int kind, Object target, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Performs the call for this kind on whatever thread runs it; kinds 9 to 11 do file or
     * rendering work and hand replies back to the main thread themselves.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Result result = (Result) this.target;
                String first = (String) firstArg;
                String second = (String) secondArg;
                String third = (String) thirdArg;
                try {
                    // The constructor's strings are the code, message and details, in that order.
                    result.error(first, second, third);
                } catch (Exception e) {
                    // Any exception from error() is logged with the three strings and not
                    // rethrown, so a failed reply does not escape run().
                    Log.e("HW-SDK", LogMessageBuilder.build("callmethod 发送消息给Flutter Main发生错误,", first, second, third), e);
                }
                break;
            }
            case 1: {
                MessageRouter router = (MessageRouter) this.target;
                EventPayload payload = (EventPayload) this.firstArg;
                Map arguments = Collections.emptyMap();
                ResultCallback callback = (ResultCallback) this.thirdArg;
                // success(null) is reached only after dispatch returns; a RuntimeException from
                // dispatch or from success itself is passed to callback.error instead.
                try {
                    router.channel.dispatch(payload);
                    callback.success(null);
                } catch (RuntimeException e) {
                    callback.error(e);
                }
                break;
            }
            case 2: {
                EventRouter router = (EventRouter) this.target;
                EventPayload payload = (EventPayload) this.firstArg;
                Map arguments = Collections.emptyMap();
                ResultCallback callback = (ResultCallback) this.thirdArg;
                // Same flow as kind 1, with an EventRouter's channel as the receiver.
                try {
                    router.channel.dispatch(payload);
                    callback.success(null);
                } catch (RuntimeException e) {
                    callback.error(e);
                }
                break;
            }
            case 3: {
                ApiHandler handler = (ApiHandler) this.target;
                ApiCodec codec = (ApiCodec) this.firstArg;
                ApiArgs args = (ApiArgs) this.secondArg;
                ApiReply reply = (ApiReply) this.thirdArg;
                // The handler's context is passed along so the codec can build its reply; the args
                // and reply object come straight from the fields.
                codec.send(handler.context, args, reply);
                break;
            }
            case 4: {
                ChannelNotifier notifier = (ChannelNotifier) this.target;
                String first = (String) this.firstArg;
                String second = (String) this.secondArg;
                Object value = this.thirdArg;
                // The messenger receives the value first and the two strings after it, unlike the
                // field order.
                notifier.messenger.send(value, first, second);
                break;
            }
            case 5: {
                WebViewClientHost host = (WebViewClientHost) this.target;
                WebView view = (WebView) this.firstArg;
                Message dontResend = (Message) this.secondArg;
                Message resend = (Message) this.thirdArg;
                WebViewInstanceRef instanceRef = host.instanceRef;
                ReplyHandle replyHandle = new ReplyHandle(9);
                InstanceManager manager = instanceRef.manager;
                // The callback is forwarded only when the manager still holds the host; an
                // untracked host takes the missing-instance branch and no channel message is sent.
                if (!((InstanceWeakRefs) manager.refs).contains(host)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) manager.messenger;
                    a7.n_2 channelRef = manager.createRef();
                    // Host, view and the two Message objects are packed in that order as the
                    // channel arguments, and the reply task handles Dart's answer.
                    new ChannelMessenger(17, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", channelRef, null).send(MessageArgs.of(host, view, dontResend, resend), new WebViewReplyTask(replyHandle, 6));
                }
                break;
            }
            case 6: {
                WebViewClientHost clientHost = (WebViewClientHost) this.target;
                WebView webView = (WebView) this.firstArg;
                SslErrorHandler errorHandler = (SslErrorHandler) this.secondArg;
                SslError error = (SslError) this.thirdArg;
                WebViewInstanceRef viewInstanceRef = clientHost.instanceRef;
                ReplyHandle viewReplyHandle = new ReplyHandle(9);
                InstanceManager viewManager = viewInstanceRef.manager;
                // Same guard as kind 5; the SSL error and its handler reach Dart only for a host
                // the manager still tracks.
                if (!((InstanceWeakRefs) viewManager.refs).contains(clientHost)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) viewManager.messenger;
                    a7.n_2 channelRef = viewManager.createRef();
                    new ChannelMessenger(17, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", channelRef, null).send(MessageArgs.of(clientHost, webView, errorHandler, error), new WebViewReplyTask(viewReplyHandle, 7));
                }
                break;
            }
            case 7: {
                WebViewClientHost errorClientHost = (WebViewClientHost) this.target;
                WebView resourceView = (WebView) this.firstArg;
                WebResourceRequest request = (WebResourceRequest) this.secondArg;
                WebResourceError resourceError = (WebResourceError) this.thirdArg;
                WebViewInstanceRef errorInstanceRef = errorClientHost.instanceRef;
                ReplyHandle errorReplyHandle = new ReplyHandle(9);
                InstanceManager errorManager = errorInstanceRef.manager;
                // Same guard as kind 5, applied to a failed resource request.
                if (!((InstanceWeakRefs) errorManager.refs).contains(errorClientHost)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) errorManager.messenger;
                    a7.n_2 channelRef = errorManager.createRef();
                    new ChannelMessenger(17, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", channelRef, null).send(MessageArgs.of(errorClientHost, resourceView, request, resourceError), new WebViewReplyTask(errorReplyHandle, 3));
                }
                break;
            }
            case 8: {
                WebViewClientHost responseClientHost = (WebViewClientHost) this.target;
                WebView responseView = (WebView) this.firstArg;
                WebResourceRequest responseRequest = (WebResourceRequest) this.secondArg;
                WebResourceResponse webResourceResponse = (WebResourceResponse) this.thirdArg;
                WebViewInstanceRef responseInstanceRef = responseClientHost.instanceRef;
                ReplyHandle responseReplyHandle = new ReplyHandle(9);
                InstanceManager responseManager = responseInstanceRef.manager;
                // Same guard as kind 5, applied to an HTTP error response.
                if (!((InstanceWeakRefs) responseManager.refs).contains(responseClientHost)) {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.u("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) responseManager.messenger;
                    a7.n_2 channelRef = responseManager.createRef();
                    // Unlike kinds 5 to 7, this reply is handled by a different task type.
                    new ChannelMessenger(17, messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", channelRef, null).send(MessageArgs.of(responseClientHost, responseView, responseRequest, webResourceResponse), new io.flutter.view.b_2(responseReplyHandle, 26));
                }
                break;
            }
            case 9: {
                // Kind 9 stores the FileSink in secondArg and the text in firstArg, the reverse of
                // kind 10, so each case reads its own layout.
                FileSink sink = (FileSink) this.secondArg;
                OutputSink output = (OutputSink) this.thirdArg;
                String text = (String) this.firstArg;
                Result methodResult = (Result) this.target;
                HostFragment hostFragment = sink.host;
                try {
                    // The string is encoded with the platform default charset, which is UTF-8 on
                    // Android.
                    output.write(text.getBytes());
                    // The Result is answered through runOnUiThread because a MethodChannel reply
                    // has to happen on the platform thread, not this worker thread.
                    hostFragment.activity.runOnUiThread(new ErrorReplyRunnable(methodResult, 1));
                } catch (Exception e) {
                    // Any write failure, including a null text, is reported through the Result on
                    // the UI thread.
                    hostFragment.activity.runOnUiThread(new ErrorReplyTask(methodResult, e, 3));
                }
                break;
            }
            case 10: {
                FileSink fileSink = (FileSink) this.firstArg;
                OutputSink outputSink = (OutputSink) this.secondArg;
                byte[] bytes = (byte[]) this.thirdArg;
                Result fileResult = (Result) this.target;
                HostFragment fileHostFragment = fileSink.host;
                try {
                    // Writes the raw bytes unchanged; success and failure are reported on the UI
                    // thread as in kind 9.
                    outputSink.write(bytes);
                    fileHostFragment.activity.runOnUiThread(new ErrorReplyRunnable(fileResult, 0));
                } catch (Exception e) {
                    fileHostFragment.activity.runOnUiThread(new ErrorReplyTask(fileResult, e, 2));
                }
                break;
            }
            case 11: {
                PrintHost printHost = (PrintHost) this.target;
                byte[] pdfBytes = (byte[]) this.firstArg;
                ArrayList pageIndices = (ArrayList) this.secondArg;
                Double scale = (Double) this.thirdArg;
                // Stays null unless an exception occurs; the final post after the try reads it.
                String errorMessage = null;
                try {
                    File cacheDir = printHost.activity.getCacheDir();
                    // PdfRenderer needs a seekable file descriptor, so the in-memory PDF is first
                    // written to a temporary file in the cache directory.
                    File tempFile = File.createTempFile("printing", null, cacheDir);
                    FileInputStream fileInputStream = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    PdfRenderer pdfRenderer = null;
                    PdfRenderer.Page page = null;
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        try {
                            fileOutputStream.write(pdfBytes);
                        } finally {
                            fileOutputStream.close();
                        }
                        fileInputStream = new FileInputStream(tempFile);
                        // The renderer gets a duplicated descriptor, which it owns and closes; the
                        // input stream keeps its own descriptor until the finally block.
                        parcelFileDescriptor = ParcelFileDescriptor.dup(fileInputStream.getFD());
                        pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                        // The file is deleted once the renderer is open, since the open descriptor
                        // still reaches the data; failure only logs, and the finally block tries
                        // again.
                        if (!tempFile.delete()) {
                            Log.e("PDF", "Unable to delete temporary file");
                        }
                        // A null index list renders every page in order; otherwise only the listed
                        // pages are rendered, in list order, and each entry must be an Integer.
                        int pageCount = pageIndices != null ? pageIndices.size() : pdfRenderer.getPageCount();
                        for (int i = 0; i < pageCount; i++) {
                            page = pdfRenderer.openPage(pageIndices == null ? i : ((Integer) pageIndices.get(i)).intValue());
                            // Size is the page size in points times the scale, truncated. Example:
                            // a 612 by 792 page at scale 2.0 gives a 1224 by 1584 bitmap.
                            int width = Double.valueOf(page.getWidth() * scale.doubleValue()).intValue();
                            int height = Double.valueOf(page.getHeight() * scale.doubleValue()).intValue();
                            Matrix matrix = new Matrix();
                            // The same scale is applied to the drawing so page content fills the
                            // scaled bitmap instead of rendering at its original size.
                            matrix.setScale(scale.floatValue(), scale.floatValue());
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            page.close();
                            // Cleared after closing so the finally block does not close the same
                            // page twice; a page left open by an exception is closed there.
                            page = null;
                            // ARGB_8888 uses 4 bytes per pixel, so the buffer is width times
                            // height times 4; 1224 by 1584 gives 7,755,264 bytes.
                            ByteBuffer buffer = ByteBuffer.allocate(width * 4 * height);
                            bitmap.copyPixelsToBuffer(buffer);
                            bitmap.recycle();
                            // Each page's pixels are posted to the main looper as soon as that
                            // page is rendered, so pages arrive one by one in render order.
                            new Handler(Looper.getMainLooper()).post(new PageBitmapTask(printHost, buffer, width, height));
                        }
                    } finally {
                        if (page != null) {
                            page.close();
                        }
                        // Closing the renderer also closes the descriptor it owns; the descriptor
                        // is closed directly only when the renderer was never created.
                        if (pdfRenderer != null) {
                            pdfRenderer.close();
                        } else if (parcelFileDescriptor != null) {
                            parcelFileDescriptor.close();
                        }
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        tempFile.delete();
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    // A null message, such as from a NullPointerException when scale is null,
                    // falls back to the exception's toString().
                    errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // A null errorMessage signals success. After an exception it carries the
                // exception message.
                new Handler(Looper.getMainLooper()).post(new PrintResultTask(printHost, errorMessage, 0));
                // Posted after every page task on the same main looper, so the result arrives
                // after all rendered pages.
                break;
            }
            case 12: {
                ChannelNotifier notifier = (ChannelNotifier) this.target;
                String first = (String) this.firstArg;
                String second = (String) this.secondArg;
                Object value = this.thirdArg;
                // Same call as kind 4: the value is sent ahead of the two strings.
                notifier.messenger.send(value, first, second);
                break;
            }
            case 13: {
                CameraCallbackHolder holder = (CameraCallbackHolder) this.target;
                CameraCaptureSession session = (CameraCaptureSession) this.firstArg;
                CaptureRequest request = (CaptureRequest) this.secondArg;
                TotalCaptureResult captureResult = (TotalCaptureResult) this.thirdArg;
                ((CameraCaptureCallback) holder).callback.onCaptureCompleted(session, request, captureResult);
                break;
            }
            default: {
                // Catches every kind not listed above, not just 14, so any unknown kind is handled
                // as a capture failure.
                CameraCallbackHolder holder2 = (CameraCallbackHolder) this.target;
                CameraCaptureSession session2 = (CameraCaptureSession) this.firstArg;
                CaptureRequest request2 = (CaptureRequest) this.secondArg;
                CaptureFailure captureFailure = (CaptureFailure) this.thirdArg;
                ((CameraCaptureCallback) holder2).callback.onCaptureFailed(session2, request2, captureFailure);
                break;
            }
        }
    }

    /**
     * Builds kind 0; the Result becomes the target and the three strings become the error code,
     * message and details. The plugin argument is not stored.
     */
    public DispatchRunnable(HuaweiResearchPlugin plugin, Result result, String first, String second, String third) {
        this.kind = 0;
        this.target = result;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Builds kind 1 with an empty map in secondArg; run() reads only the payload and callback.
     */
    public DispatchRunnable(MessageRouter router, EventPayload payload, ResultCallback callback) {
        this.kind = 1;
        Map arguments1 = Collections.emptyMap();
        this.target = router;
        this.firstArg = payload;
        this.secondArg = arguments1;
        this.thirdArg = callback;
    }

    public DispatchRunnable(EventRouter router, EventPayload payload, ResultCallback callback) {
        this.kind = 2;
        Map arguments = Collections.emptyMap();
        this.target = router;
        this.firstArg = payload;
        this.secondArg = arguments;
        this.thirdArg = callback;
    }

    /**
     * Builds kind 9 with the FileSink in secondArg and the OutputSink in thirdArg, the layout case
     * 9 reads.
     */
    public DispatchRunnable(FileSink fileSink, OutputSink outputSink, String text, Result methodResult) {
        this.kind = 9;
        this.secondArg = fileSink;
        this.thirdArg = outputSink;
        this.firstArg = text;
        this.target = methodResult;
    }

    /**
     * Builds kind 10 with the FileSink in firstArg and the bytes in thirdArg, unlike kind 9.
     */
    public DispatchRunnable(FileSink fileSink, OutputSink outputSink, byte[] bytes, Result methodResult) {
        this.kind = 10;
        this.firstArg = fileSink;
        this.secondArg = outputSink;
        this.thirdArg = bytes;
        this.target = methodResult;
    }
}
