/*
 * Adapts one object to many unrelated callback interfaces: each instance captures two values,
 * target and payload, plus an int kind, and every interface method casts those values to the types
 * its branch expects, so an instance only works when built with the kind and objects that match
 * the method that will be called. Methods that branch pick their behaviour from kind, and any
 * value they do not list falls through to their default branch; the other methods ignore kind. The
 * largest path turns a batch of player event flags into platform playback-metrics events, and the
 * default invoke branch feeds it: invoke parks pending format updates in fields p, q and r of the
 * session object, and b later applies and clears them. Other methods forward to upload services,
 * report discovered Bluetooth devices, build track scoring lists and hand completers to executors.
 */
package app.dispatch;

import G3.n0_2;
import G3.q0_2;

import J.E0_2;
import J.u0_2;

import P.h0_2;
import P.i0_2;

import S0.V_2;
import S0.W_2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Point;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.bridge.callback.PluxMethodHandler;

import app.parse.V6_2;

import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttachmentLocalUploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentBatchUploadResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentsResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;
import com.huawei.hiresearch.bridge.service.upload.BatchUploadAttachmentService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.common.utli.function.Consumer;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.provider.UserProvider;
import com.huawei.hiresearch.sensorprosdk.provider.DeviceProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

import status.ErrorCode;

import io.flutter.plugin.common.EventChannel.EventSink;

import f8.m0_2;

import info.telvavo.api.enums.States;
import info.telvavo.api.interfaces.IDeviceFound;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import m5.d0_2;

// Shared callback: kind selects the branch, target and payload hold the captured values.
public final class DispatchHandler implements D4.k, IDeviceFound, G4.i_2, h0.j_2, h0_2, V0.k, V0.j_2, io.reactivex.functions.Function,
        SensorProCallback, Consumer, i1.s_2, V0.g_2 {

    /**
     * Branch selector, read only by accept, apply, d, e, invoke and p. Any value a method does not
     * list takes that method's default branch, so a wrong kind usually ends in a
     * ClassCastException on the casts there.
     */
    public final int kind;
    /**
     * First captured value. Its runtime type depends on the branch: for example, the method
     * handler in OnDeviceFound or the track selector in d.
     */
    public final Object target;
    /**
     * Second captured value, cast per branch like target. Depending on kind it may be an array, a
     * list, a String, an int array or an AtomicReference.
     */
    public final Object payload;

    /**
     * Parameters come in the order target, kind, payload, which differs from the field order, so
     * callers must pass the int in the middle. Nothing here checks that kind matches the objects.
     */
    public DispatchHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sends exactly one map per non-null device to the event sink in payload, through the
     * handler's resultSender; a null device sends nothing. The map holds a code and, on success, a
     * data map with name, address, bond state, type and connection state.
     */
    @Override
    public void OnDeviceFound(BluetoothDevice device) {
        PluxMethodHandler methodHandler = (PluxMethodHandler) target;
        EventSink eventSink2 = (EventSink) payload;
        if (device != null) {
            device.toString();
            HashMap<String, Object> map = new HashMap<>();
            // Success is written first and is overwritten with the error code if any property read
            // below throws.
            map.put("code", ErrorCode.SUCCESS.code());
            // The data entry is put only after every read succeeds, so a failed read leaves a map
            // that holds just the code.
            try {
                String bluetoothDeviceAddress = device.getAddress();
                String bluetoothDeviceName = device.getName();
                int bluetoothBondState = device.getBondState();
                int deviceType = device.getType();
                HashMap<String, Object> data = new HashMap<>();
                data.put("deviceName", bluetoothDeviceName);
                data.put("address", bluetoothDeviceAddress);
                data.put("bondState", bluetoothBondState);
                data.put("deviceType", deviceType);
                // Connection state is always the name of NO_CONNECTION here, whatever the bond
                // state is.
                data.put("connStateStr", States.NO_CONNECTION.name());
                map.put("data", data);
            } catch (Exception e) {
                map.put("code", ErrorCode.ERROR.code());
                Log.e("BIOSIGNAL-SDK", "onDeviceDiscovered Exception ", e);
            }
            // Runs after both outcomes, so the listener also learns about failed reads.
            methodHandler.resultSender.send(eventSink2, map);
        }
    }

    /**
     * Scores a candidate as 1 or 0 for the format in payload, using the Context in target. A score
     * of 1 needs a matching MIME string and both capability checks; any mismatch returns 0.
     */
    @Override
    public int a(Object candidate) {
        Context context = (Context) target;
        S0.o_2 mediaFormatInfoObj = (S0.o_2) payload;
        i1.l_2 codecInfo = (i1.l_2) candidate;
        String mimeType = codecInfo.b;
        // The candidate's b string must equal either the format's n field or the string i1.t_2.c
        // returns for the format; otherwise the capability checks are skipped.
        if (!mimeType.equals(mediaFormatInfoObj.n) && !mimeType.equals(i1.t_2.c(mediaFormatInfoObj))) {
            return 0;
        }
        // Both checks must hold. The c check receives the Context, and false as its third
        // argument.
        if (codecInfo.c(context, mediaFormatInfoObj, false) && codecInfo.d(mediaFormatInfoObj)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void accept(Object input) {
        switch (kind) {
            // The target consumer is chained to the payload consumer through andThen, and the
            // combined consumer receives the input.
            case 23:
                ((Consumer) target).andThen((Consumer) payload).accept(input);
                return;
            // Every kind other than 23 lands here. The input must be a p1.G_2, and its y method
            // receives the a and b fields of the e1.e_2 target plus the payload.
            default: {
                e1.e_2 dispatcher = (e1.e_2) target;
                i4.v_2 apiReply = (i4.v_2) payload;
                ((p1.G_2) input).y(dispatcher.a, dispatcher.b, apiReply);
                return;
            }
        }
    }

    /**
     * Kinds 13 to 21 each pass target, payload and the stream element to one static service method
     * and return its result as the mapped value. Every other kind goes to the user-profile branch.
     */
    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 13:
                return AttatchmentMetaDataService.m((AttatchmentMetaDataService) target,
                        (DataUploadResultResp[]) payload, (HttpMessageResponse) input);
            case 14:
                return AttatchmentMetaDataService.a((AttatchmentFieldLocalInfo) target, (List[]) payload,
                        (DataUploadResultResp) input);
            case 15:
                return BatchUploadAttachmentService.j((BatchUploadAttachmentService) target, (List) payload,
                        (AttachmentBatchUploadResp) input);
            case 16:
                return BatchUploadAttachmentService.d((BatchUploadAttachmentService) target,
                        (LocalUploadFileMetadata) payload, (AttachmentsResp) input);
            case 17:
                return BatchUploadAttachmentService.g((BatchUploadAttachmentService) target, (String) payload,
                        (AttachmentLocalUploadFileMetadata) input);
            case 18:
                return CommonMetadataService.u((CommonMetadataService) target, (HiResearchMetadataInfo) payload,
                        (TopicInfoResp) input);
            case 19:
                return CommonMetadataService.z((CommonMetadataService) target, (ExaminationReport) payload,
                        (DataUploadResultResp) input);
            case 20:
                return CommonMetadataService.y((CommonMetadataService) target, (PackagingEncrypteInfo[]) payload,
                        (UploadFileResp) input);
            case 21:
                return DeprecatedUploadService.c((DeprecatedUploadService) target, (Class) payload,
                        (TopicInfoResp) input);
            // The default branch covers all kinds outside 13 to 21, so a handler built for another
            // interface but called here fails on the UserProvider cast.
            default:
                return UserProvider.accessStoreFeatureAndQueryInfo((UserProvider) target, (UserProfileInfo[]) payload,
                        (UserProfileInfoResp) input);
        }
    }

    /**
     * Consumes one batch of event flags from selectionFlags.a, with the session object in target
     * and the player in payload. It resolves each flagged key to its stored update and updates the
     * selection state for key 0, key 11 and all other keys. It then emits error, network-type and
     * playback-state events, each only on change, and applies the pending format updates that
     * invoke parked.
     */
    @Override
    public void b(Object listener, S0.m_2 selectionFlags) {
        a1.c_2 session = (a1.c_2) target;
        S0.J_2 player = (S0.J_2) payload;
        a1.h_2 sessionContext = (a1.h_2) listener;
        // session.e maps event keys to their latest updates. The loop copies only the flagged keys
        // into newTrackUpdates, under the same keys.
        SparseArray trackUpdates = session.e;
        SparseArray<a1.a_2> newTrackUpdates = new SparseArray<>(selectionFlags.a.size());
        for (int i = 0; i < selectionFlags.a.size(); i++) {
            SparseBooleanArray flags = selectionFlags.a;
            V6_2.j(i, flags.size());
            int child = flags.keyAt(i);
            a1.a_2 pendingUpdateAdapter = (a1.a_2) trackUpdates.get(child);
            // getClass serves as a null check: a flagged key with no stored update throws
            // NullPointerException here, before any state changes.
            pendingUpdateAdapter.getClass();
            newTrackUpdates.append(child, pendingUpdateAdapter);
        }
        sessionContext.getClass();
        // An empty flag set leaves everything untouched, including the metrics fields.
        if (selectionFlags.a.size() != 0) {
            for (int key = 0; key < selectionFlags.a.size(); key++) {
                SparseBooleanArray flags = selectionFlags.a;
                V6_2.j(key, flags.size());
                int id = flags.keyAt(key);
                a1.a_2 update = newTrackUpdates.get(id);
                update.getClass();
                // Key 0 replaces selectionState.e with update.b while holding the lock. An entry
                // is dropped when its b check against the old and new values fails, or when its a
                // check accepts the update.
                if (id == 0) {
                    a1.e_2 selectionState = sessionContext.c;
                    synchronized (selectionState) {
                        selectionState.d.getClass();
                        S0.O_2 trackFormat = selectionState.e;
                        selectionState.e = update.b;
                        Iterator iterator = selectionState.c.values().iterator();
                        while (iterator.hasNext()) {
                            a1.d_2 entry = (a1.d_2) iterator.next();
                            if (!entry.b(trackFormat, selectionState.e)
                                    || entry.a(update)) {
                                iterator.remove();
                                // A dropped entry equal to f first goes through selectionState.a.
                                // Entries with e set notify d with the update and the entry's a
                                // value.
                                if (entry.a.equals(selectionState.f)) {
                                    selectionState.a(entry);
                                }
                                if (entry.e) {
                                    selectionState.d.d(update, entry.a);
                                }
                            }
                        }
                        // selectionState.d(update) runs while the lock is still held, so it sees
                        // the pruned map.
                        selectionState.d(update);
                    }
                } else if (id == 11) {
                    // Key 11 prunes only the entries whose a check accepts the update and leaves e
                    // unchanged. The f handling and notifications are the same as for key 0.
                    a1.e_2 selectionState = sessionContext.c;
                    int mode = sessionContext.l;
                    synchronized (selectionState) {
                        selectionState.d.getClass();
                        int stateCode = (mode == 0) ? 1 : 0;
                        Iterator iterator = selectionState.c.values().iterator();
                        while (iterator.hasNext()) {
                            a1.d_2 entry = (a1.d_2) iterator.next();
                            if (!entry.a(update)) {
                                continue;
                            }
                            iterator.remove();
                            boolean isSelected = entry.a.equals(selectionState.f);
                            if (isSelected) {
                                selectionState.a(entry);
                            }
                            if (entry.e) {
                                if (stateCode != 0 && isSelected && entry.f)  {}
                                selectionState.d.d(update, entry.a);
                            }
                        }
                        selectionState.d(update);
                    }
                } else {
                    // Every other flagged key is handed as a whole to selectionState.e.
                    a1.e_2 selectionState = sessionContext.c;
                    selectionState.e(update);
                }
            }
            // One timestamp serves every event built in this call; each event's time is realtime
            // minus sessionContext.e.
            long realtime = SystemClock.elapsedRealtime();
            // Key 0 forwards update.b and update.d to sessionContext.c, but only when the builder
            // k exists.
            if (selectionFlags.a.get(0)) {
                a1.a_2 update = newTrackUpdates.get(0);
                update.getClass();
                if (sessionContext.k != null) {
                    sessionContext.c(update.b, update.d);
                }
            }
            if (selectionFlags.a.get(2)) {
                if (sessionContext.k != null) {
                    // First DRM init data of a selected track, if any.
                    m5.J_2 trackIterator = ((Z0.x_2) player).y().a.listIterator(0);
                    S0.l_2 session2;
                    // The labelled break leaves both loops at the first match. If the iterator
                    // runs out, session2 stays null and nothing is recorded.
                    search:
                    while (true) {
                        if (!trackIterator.hasNext()) {
                            session2 = null;
                            break;
                        }
                        V_2 tracks = (V_2) trackIterator.next();
                        for (int j = 0; j < tracks.a; j++) {
                            if (tracks.e[j]) {
                                session2 = tracks.b.d[j].r;
                                if (session2 != null) {
                                    break search;
                                }
                            }
                        }
                    }
                    if (session2 != null) {
                        PlaybackMetrics.Builder builder = (PlaybackMetrics.Builder) sessionContext.k;
                        // Starts at 1 and is replaced by the result for the first scheme UUID in i
                        // that equals S0.f_2.d, e or c, giving 3, 2 or 6; unmatched UUIDs are
                        // skipped. For example, schemes [unknown, S0.f_2.e] give 2, and no match
                        // leaves 1.
                        int drmKey = 1;
                        for (int k = 0; k < session2.N; k++) {
                            UUID uuid = session2.i[k].r;
                            if (uuid.equals(S0.f_2.d)) {
                                drmKey = 3;
                            } else if (uuid.equals(S0.f_2.e)) {
                                drmKey = 2;
                            } else if (uuid.equals(S0.f_2.c)) {
                                drmKey = 6;
                            } else {
                                continue;
                            }
                            break;
                        }
                        V0.o_2.m(builder, drmKey);
                    }
                }
            }
            // Key 1011 only increments the counter A.
            if (selectionFlags.a.get(1011)) {
                sessionContext.A++;
            }
            // A pending error in o is mapped to an A4.e_2 whose b and c become the error and
            // sub-error codes. The first matching test wins, and an error.i of 1001 goes straight
            // to 20.
            S0.E_2 error = sessionContext.o;
            if (error != null) {
                int playerErrorCode = error.i;
                Context context = sessionContext.a;
                // A w of 4 selects 10 rather than 11 for X0.q_2 and S0.D_2 causes below.
                boolean isPlaying = sessionContext.w == 4;
                A4.e_2 code;
                if (playerErrorCode != 1001) {
                    int rendererFormatSupport;
                    boolean isRendererError;
                    // Only Z0.h_2 errors carry renderer details: G equal to 1 marks the renderer
                    // case, and Z is the support level. Other errors use 0 and false, so they
                    // never reach the renderer-specific codes.
                    if (error instanceof Z0.h_2) {
                        Z0.h_2 playbackException = (Z0.h_2) error;
                        isRendererError = playbackException.G == 1;
                        rendererFormatSupport = playbackException.Z;
                    } else {
                        rendererFormatSupport = 0;
                        isRendererError = false;
                    }
                    // The cause must be non-null, or getClass throws. For non-I/O causes, a
                    // renderer error with support 0 or 1 gives 35, 3 gives 15 and 2 gives 23; all
                    // other non-I/O cases are classified by cause type.
                    Throwable cause = error.getCause();
                    cause.getClass();
                    // I/O causes are tested by concrete type first. X0.r_2 gives 5, with its G
                    // field as the sub-code.
                    if (cause instanceof IOException) {
                        if (cause instanceof X0.r_2) {
                            int statusCode = ((X0.r_2) cause).G;
                            code = new A4.e_2(5, statusCode, 3);
                        } else if (!(cause instanceof X0.q_2) && !(cause instanceof S0.D_2)) {
                            // X0.p_2 and X0.x_2 causes give 3 when V0.r_2's b() reports 1.
                            // Otherwise the nested cause decides: 6 for UnknownHostException, 7
                            // for SocketTimeoutException, 4 for an X0.p_2 whose r is 1, and 8 for
                            // anything else.
                            boolean isNetworkError = cause instanceof X0.p_2;
                            // For the remaining I/O causes, an error.i of 1002 gives 21. Next,
                            // e1.c_2 and X0.m_2 wrappers are unwrapped, and any other cause gives
                            // 9.
                            if (!isNetworkError && !(cause instanceof X0.x_2)) {
                                if (playerErrorCode == 1002) {
                                    code = new A4.e_2(21, 0, 3);
                                } else if (cause instanceof e1.c_2) {
                                    // The wrapped cause must be non-null. For a
                                    // MediaDrmStateException, the diagnostic string goes through
                                    // V0.F_2.y to an int, which becomes the sub-code, and its
                                    // V0.F_2.x bucket picks the code: 6002 to 6005 give 24, 28, 25
                                    // or 26, and any other bucket gives 27. Other wrapped types
                                    // map to the fixed codes below.
                                    Throwable drmInfo = cause.getCause();
                                    drmInfo.getClass();
                                    if (drmInfo instanceof MediaDrm.MediaDrmStateException) {
                                        int diagnosticInfo = V0.F_2.y(
                                                ((MediaDrm.MediaDrmStateException) drmInfo).getDiagnosticInfo());
                                        int mappedError;
                                        switch (V0.F_2.x(diagnosticInfo)) {
                                            case 6002:
                                                mappedError = 24;
                                                break;
                                            case 6003:
                                                mappedError = 28;
                                                break;
                                            case 6004:
                                                mappedError = 25;
                                                break;
                                            case 6005:
                                                mappedError = 26;
                                                break;
                                            default:
                                                mappedError = 27;
                                                break;
                                        }
                                        code = new A4.e_2(mappedError, diagnosticInfo, 3);
                                    } else if (drmInfo instanceof MediaDrmResetException) {
                                        code = new A4.e_2(27, 0, 3);
                                    } else if (drmInfo instanceof NotProvisionedException) {
                                        code = new A4.e_2(24, 0, 3);
                                    } else if (drmInfo instanceof DeniedByServerException) {
                                        code = new A4.e_2(29, 0, 3);
                                    } else if (drmInfo instanceof e1.k) {
                                        code = new A4.e_2(23, 0, 3);
                                    } else if (drmInfo instanceof e1.a_2) {
                                        code = new A4.e_2(28, 0, 3);
                                    } else {
                                        code = new A4.e_2(30, 0, 3);
                                    }
                                } else if (cause instanceof X0.m_2 && cause.getCause() instanceof FileNotFoundException) {
                                    // Reached only for an X0.m_2 wrapping a FileNotFoundException.
                                    // An ErrnoException with EACCES beneath it gives 32; any other
                                    // inner cause gives 31.
                                    Throwable fileError = cause.getCause();
                                    fileError.getClass();
                                    Throwable throwable = fileError.getCause();
                                    if (throwable instanceof ErrnoException
                                            && ((ErrnoException) throwable).errno == OsConstants.EACCES) {
                                        code = new A4.e_2(32, 0, 3);
                                    } else {
                                        code = new A4.e_2(31, 0, 3);
                                    }
                                } else {
                                    code = new A4.e_2(9, 0, 3);
                                }
                            } else if (V0.r_2.a(context).b() != 1) {
                                Throwable networkCause = cause.getCause();
                                if (networkCause instanceof UnknownHostException) {
                                    code = new A4.e_2(6, 0, 3);
                                } else if (networkCause instanceof SocketTimeoutException) {
                                    code = new A4.e_2(7, 0, 3);
                                } else if (isNetworkError && ((X0.p_2) cause).r == 1) {
                                    code = new A4.e_2(4, 0, 3);
                                } else {
                                    code = new A4.e_2(8, 0, 3);
                                }
                            } else {
                                code = new A4.e_2(3, 0, 3);
                            }
                        } else {
                            int errorCode = isPlaying ? 10 : 11;
                            code = new A4.e_2(errorCode, 0, 3);
                        }
                    } else if (isRendererError && (rendererFormatSupport == 0 || rendererFormatSupport == 1)) {
                        code = new A4.e_2(35, 0, 3);
                    } else if (isRendererError && rendererFormatSupport == 3) {
                        code = new A4.e_2(15, 0, 3);
                    } else if (!isRendererError || rendererFormatSupport != 2) {
                        if (cause instanceof i1.m_2) {
                            int diagnosticInfo = V0.F_2.y(((i1.m_2) cause).N);
                            code = new A4.e_2(13, diagnosticInfo, 3);
                        } else if (cause instanceof i1.k) {
                            int decoderError = ((i1.k) cause).i;
                            code = new A4.e_2(14, decoderError, 3);
                        } else if (cause instanceof OutOfMemoryError) {
                            // OutOfMemoryError shares code 14 with i1.k, but its sub-code is 0
                            // instead of the decoder's i field.
                            code = new A4.e_2(14, 0, 3);
                        } else if (cause instanceof b1.r_2) {
                            code = new A4.e_2(17, 0, 3);
                        } else if (cause instanceof b1.s_2) {
                            int audioError = ((b1.s_2) cause).i;
                            code = new A4.e_2(18, audioError, 3);
                        } else if (cause instanceof MediaCodec.CryptoException) {
                            int cryptoErrorCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                            // Starts at 24, so bucket 6002 keeps it. Unlike the MediaDrm state
                            // branch, the raw getErrorCode value, not a V0.F_2.y result, becomes
                            // the sub-code; for example, a bucket of 6004 gives code 25 with the
                            // raw value as sub-code.
                            int mappedError = 24;
                            switch (V0.F_2.x(cryptoErrorCode)) {
                                case 6002:
                                    break;
                                case 6003:
                                    mappedError = 28;
                                    break;
                                case 6004:
                                    mappedError = 25;
                                    break;
                                case 6005:
                                    mappedError = 26;
                                    break;
                                default:
                                    mappedError = 27;
                                    break;
                            }
                            code = new A4.e_2(mappedError, cryptoErrorCode, 3);
                        } else {
                            code = new A4.e_2(22, 0, 3);
                        }
                    } else {
                        code = new A4.e_2(23, 0, 3);
                    }
                } else {
                    code = new A4.e_2(20, 0, 3);
                }
                // The event is posted to executor b with tag 15. B is then set and o cleared, so
                // the same error is reported only once.
                PlaybackErrorEvent errorEvent = a1.f_2.c()
                        .setTimeSinceCreatedMillis(realtime - sessionContext.e)
                        .setErrorCode(code.b)
                        .setSubErrorCode(code.c)
                        .setException(error)
                        .build();
                sessionContext.b.execute(new V0.n_2(sessionContext, 15, errorEvent));
                sessionContext.B = true;
                sessionContext.o = null;
            }
            // Key 2 checks player.y() for ids 2, 1 and 3. When at least one is present, each
            // absent id whose stored s, t or u is set has that value cleared and emits e for slot
            // 1, 0 or 2 with a null value. When none of the three is present, nothing is cleared.
            if (selectionFlags.a.get(2)) {
                W_2 trackGroups = ((Z0.x_2) player).y();
                boolean video = trackGroups.a(2);
                boolean audio = trackGroups.a(1);
                boolean subtitle = trackGroups.a(3);
                if (video || audio || subtitle) {
                    if (!video && !Objects.equals(sessionContext.s, null)) {
                        int reason = sessionContext.s == null ? 1 : 0;
                        sessionContext.s = null;
                        sessionContext.e(1, realtime, null, reason);
                    }
                    if (!audio && !Objects.equals(sessionContext.t, null)) {
                        int reason = sessionContext.t == null ? 1 : 0;
                        sessionContext.t = null;
                        sessionContext.e(0, realtime, null, reason);
                    }
                    if (!subtitle && !Objects.equals(sessionContext.u, null)) {
                        int reason = sessionContext.u == null ? 1 : 0;
                        sessionContext.u = null;
                        sessionContext.e(2, realtime, null, reason);
                    }
                }
            }
            // Pending updates are applied only when sessionContext.a accepts them. p also needs v
            // other than -1; otherwise it stays pending for a later batch.
            if (sessionContext.a(sessionContext.p)) {
                B3.h_2 update = sessionContext.p;
                S0.o_2 metadata = (S0.o_2) update.G_3;
                if (metadata.v != -1) {
                    int selectionOrigin = update.r;
                    if (!Objects.equals(sessionContext.s, metadata)) {
                        // Reason is 1 when nothing was stored before and the origin is 0;
                        // otherwise it is the origin itself. For example, a first update with
                        // origin 0 reports 1, and a later one with origin 2 reports 2.
                        int reason = sessionContext.s == null && selectionOrigin == 0 ? 1 : selectionOrigin;
                        sessionContext.s = metadata;
                        sessionContext.e(1, realtime, metadata, reason);
                    }
                    // Cleared even when the value equals the stored one, so an unchanged value is
                    // consumed without emitting an event.
                    sessionContext.p = null;
                }
            }
            // Unlike p, q and r have no v check and are cleared as soon as a accepts them.
            if (sessionContext.a(sessionContext.q)) {
                B3.h_2 update = sessionContext.q;
                S0.o_2 metadata = (S0.o_2) update.G_3;
                int selectionOrigin = update.r;
                if (!Objects.equals(sessionContext.t, metadata)) {
                    int reason = sessionContext.t == null && selectionOrigin == 0 ? 1 : selectionOrigin;
                    sessionContext.t = metadata;
                    sessionContext.e(0, realtime, metadata, reason);
                }
                sessionContext.q = null;
            }
            if (sessionContext.a(sessionContext.r)) {
                B3.h_2 update = sessionContext.r;
                S0.o_2 metadata = (S0.o_2) update.G_3;
                int selectionOrigin = update.r;
                if (!Objects.equals(sessionContext.u, metadata)) {
                    int reason = sessionContext.u == null && selectionOrigin == 0 ? 1 : selectionOrigin;
                    sessionContext.u = metadata;
                    sessionContext.e(2, realtime, metadata, reason);
                }
                sessionContext.r = null;
            }
            // Maps V0.r_2's b() result to the value sent in NetworkEvent. For example, 9 gives 8,
            // while 6, 8 and any unlisted value give 1.
            int networkType;
            switch (V0.r_2.a(sessionContext.a).b()) {
                case 0: networkType = 0; break;
                case 1: networkType = 9; break;
                case 2: networkType = 2; break;
                case 3: networkType = 4; break;
                case 4: networkType = 5; break;
                case 5: networkType = 6; break;
                case 7: networkType = 3; break;
                case 9: networkType = 8; break;
                case 10: networkType = 7; break;
                default: networkType = 1;
            }
            // n holds the last reported value, so a NetworkEvent with tag 14 is posted only when
            // the value changes.
            if (networkType != sessionContext.n) {
                sessionContext.n = networkType;
                NetworkEvent event = V0.o_2.b()
                        .setNetworkType(networkType)
                        .setTimeSinceCreatedMillis(realtime - sessionContext.e)
                        .build();
                sessionContext.b.execute(new V0.n_2(sessionContext, 14, event));
            }
            Z0.x_2 exoPlayer = (Z0.x_2) player;
            // v is cleared whenever C() is not 2, so it can stay set only while C() remains 2.
            if (exoPlayer.C() != 2) {
                sessionContext.v = false;
            }
            // Each read of g0 in this method comes right after a call to S(); keep that order when
            // adding reads.
            exoPlayer.S();
            // x is cleared when g0.f is null, and set only when key 10 is flagged while g0.f is
            // present; otherwise it keeps its earlier value.
            if (exoPlayer.g0.f == null) {
                sessionContext.x = false;
            } else if (selectionFlags.a.get(10)) {
                sessionContext.x = true;
            }
            // The first match wins. v gives 5 and x gives 13; a C() of 4 gives 11. A C() of 2
            // keeps 2 after a previous state of 0, 2 or 12; otherwise it gives 7 when B() is
            // false, else 6 or 10 depending on g0.n. A C() of 3 gives 4 when B() is false, else 3
            // or 9. A C() of 1 gives 12 once m is non-zero; otherwise m is kept. For example, C()
            // 3, B() true and g0.n 0 give 3.
            int state = exoPlayer.C();
            int newState;
            if (sessionContext.v) {
                newState = 5;
            } else if (sessionContext.x) {
                newState = 13;
            } else if (state == 4) {
                newState = 11;
            } else if (state == 2) {
                if (sessionContext.m == 0 || sessionContext.m == 2
                        || sessionContext.m == 12) {
                    newState = 2;
                } else if (!exoPlayer.B()) {
                    newState = 7;
                } else {
                    exoPlayer.S();
                    newState = (exoPlayer.g0.n == 0) ? 6 : 10;
                }
            } else if (state == 3) {
                if (!exoPlayer.B()) {
                    newState = 4;
                } else {
                    exoPlayer.S();
                    newState = (exoPlayer.g0.n == 0) ? 3 : 9;
                }
            } else if (state == 1 && sessionContext.m != 0) {
                newState = 12;
            } else {
                newState = sessionContext.m;
            }
            // Only a change of m posts a PlaybackStateEvent with tag 17 and sets B.
            if (sessionContext.m != newState) {
                sessionContext.m = newState;
                sessionContext.B = true;
                PlaybackStateEvent stateEvent = a1.f_2.j()
                        .setState(sessionContext.m)
                        .setTimeSinceCreatedMillis(realtime - sessionContext.e)
                        .build();
                sessionContext.b.execute(new V0.n_2(sessionContext, 17, stateEvent));
            }
            // Key 1028 ends every tracked entry. The entry named by f, which must exist, goes
            // through selectionState.a; then every entry is removed, and each one with e set
            // notifies d when d is non-null.
            if (selectionFlags.a.get(1028)) {
                a1.e_2 selectionState = sessionContext.c;
                a1.a_2 update = newTrackUpdates.get(1028);
                update.getClass();
                synchronized (selectionState) {
                    String selectedId = selectionState.f;
                    if (selectedId != null) {
                        a1.d_2 entry = (a1.d_2) selectionState.c.get(selectedId);
                        entry.getClass();
                        selectionState.a(entry);
                    }
                    Iterator iterator = selectionState.c.values().iterator();
                    while (iterator.hasNext()) {
                        a1.d_2 candidate = (a1.d_2) iterator.next();
                        iterator.remove();
                        if (candidate.e) {
                            a1.h_2 context = selectionState.d;
                            if (context != null) {
                                context.d(update, candidate.a);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an m5 list with one scoring object per format in formatsList, covering indices 0 to
     * formatsList.i minus 1 and passing indices[i] with each. Kind 2 builds D4.m_2 objects with a
     * size-limit flag; every other kind builds D4.j_2 objects with the language string from
     * payload.
     */
    @Override
    public d0_2 d(int trackGroups, i4.d0_2 formatsList, int[] indices) {
        switch (kind) {
            case 2: {
                D4.g_2 trackSelector = (D4.g_2) target;
                // payload is an int array indexed by the trackGroups argument.
                int index = ((int[]) payload)[trackGroups];
                int boundary = trackSelector.o0;
                int availableSize = trackSelector.p0;
                boolean requireInteger = trackSelector.q0;
                int adaptiveLimit;
                // A limit is computed only when o0 and p0 are both below Integer.MAX_VALUE;
                // otherwise every format counts as within limits.
                if (boundary != Integer.MAX_VALUE && availableSize != Integer.MAX_VALUE) {
                    adaptiveLimit = Integer.MAX_VALUE;
                    for (int candidateIndex = 0; candidateIndex < formatsList.i; candidateIndex++) {
                        G3.O_2 candidateFormat = formatsList.G[candidateIndex];
                        int candidateWidth = candidateFormat.w0;
                        int candidateHeight = candidateFormat.x0;
                        // A format with a non-positive width or height cannot qualify and never
                        // lowers the limit.
                        if (candidateWidth <= 0 || candidateHeight <= 0) {
                            // skip
                        } else {
                            int referenceWidth = boundary;
                            int referenceHeight = availableSize;
                            // When q0 is set and the candidate's orientation differs from the
                            // box's, the box is rotated. For example, a 1280 by 720 box and a 720
                            // by 1280 candidate are compared against 720 by 1280.
                            if (requireInteger && ((candidateWidth > candidateHeight)
                                    != (boundary > availableSize))) {
                                referenceWidth = availableSize;
                                referenceHeight = boundary;
                            }
                            // Cross-multiplication compares aspect ratios without division. The
                            // side that reaches the box first keeps the box's value, and the other
                            // side comes from G4.C_2.f.
                            int candidateArea = candidateWidth * referenceHeight;
                            int referenceArea = candidateHeight * referenceWidth;
                            Point floorPoint;
                            if (candidateArea >= referenceArea) {
                                floorPoint = new Point(referenceWidth,
                                        G4.C_2.f(referenceArea, candidateWidth));
                            } else {
                                floorPoint = new Point(G4.C_2.f(candidateArea, candidateHeight),
                                        referenceHeight);
                            }
                            int mediaPixels = candidateFormat.w0 * candidateHeight;
                            // A 2 percent tolerance, truncated to int: for a box width of 1280,
                            // the candidate must be at least 1254 wide.
                            int floorLimitX = (int) (floorPoint.x * 0.98f);
                            int floorLimitY = (int) (floorPoint.y * 0.98f);
                            if (candidateFormat.w0 >= floorLimitX && candidateHeight >= floorLimitY) {
                                // The limit ends as the smallest pixel count among qualifying
                                // formats, or stays Integer.MAX_VALUE when none qualifies, which
                                // lets every format through.
                                if (mediaPixels < adaptiveLimit) {
                                    adaptiveLimit = mediaPixels;
                                }
                            }
                        }
                    }
                } else {
                    adaptiveLimit = Integer.MAX_VALUE;
                }
                m5.I_2 builder = m5.L_2.l();
                for (int i = 0; i < formatsList.i; i++) {
                    G3.O_2 format = formatsList.G[i];
                    int pixelCount;
                    // An unknown dimension of -1 makes the pixel count -1. Such a format fails any
                    // active limit but passes when there is no limit.
                    if (format.w0 != -1 && format.x0 != -1) {
                        pixelCount = format.w0 * format.x0;
                    } else {
                        pixelCount = -1;
                    }
                    boolean withinLimits = adaptiveLimit == Integer.MAX_VALUE
                            || (pixelCount != -1 && pixelCount <= adaptiveLimit);
                    D4.m_2 candidateScore = new D4.m_2(trackGroups, formatsList, i, trackSelector,
                            indices[i], index, withinLimits);
                    builder.b(candidateScore);
                }
                return builder.f();
            }
            default: {
                D4.g_2 trackSelector = (D4.g_2) target;
                String language = (String) payload;
                m5.I_2 builder = m5.L_2.l();
                for (int i = 0; i < formatsList.i; i++) {
                    D4.j_2 candidateScore = new D4.j_2(trackGroups, formatsList, i, trackSelector,
                            indices[i], language);
                    builder.b(candidateScore);
                }
                return builder.f();
            }
        }
    }

    /**
     * Both branches ignore the surface argument and pass target to the h0_2 listener in payload.
     * Kind 7 expects a u0_2 target and every other kind an A0.j_2; a null target throws at
     * getClass before the listener runs.
     */
    @Override
    public void e(i0_2 surface) {
        switch (kind) {
            case 7: {
                u0_2 request = (u0_2) target;
                h0_2 listener = (h0_2) payload;
                request.getClass();
                listener.e(request);
                return;
            }
            default: {
                A0.j_2 source = (A0.j_2) target;
                h0_2 listener = (h0_2) payload;
                source.getClass();
                listener.e(source);
                return;
            }
        }
    }

    /**
     * Passes inputStream.a() and the payload's get() value to the deriver in target. Any
     * GeneralSecurityException from the derivation propagates unchanged.
     */
    public Object deriveKey(r5.g_2 inputStream) throws GeneralSecurityException {
        KeyDeriver deriver = (KeyDeriver) target;
        KeyDerivationInput derivationInput = (KeyDerivationInput) payload;
        return deriver.derive(inputStream.a(), derivationInput.get());
    }

    /**
     * Chooses YUV only when both dataSource.c.a() and input.d hold, and DEFAULT otherwise. The two
     * b0.i_2 calls run on every call, but l(m) runs only when the receiver's l field actually
     * changes, so repeating a format does not call it again.
     */
    public void updateInputFormat(J.k input) {
        Z.c_2 wrapper = (Z.c_2) target;
        E0_2 dataSource = (E0_2) payload;
        wrapper.getClass();
        b0.f_2 format = b0.f_2.DEFAULT;
        if (dataSource.c.a() && input.d) {
            format = b0.f_2.YUV;
        }
        Z.e_2 dataReceiver = wrapper.i;
        b0.i_2.d(dataReceiver.a, true);
        b0.i_2.c(dataReceiver.c);
        if (dataReceiver.l != format) {
            dataReceiver.l = format;
            dataReceiver.l(dataReceiver.m);
        }
    }

    /**
     * Kind 5 calls t on the listener with target's h field and the payload. Every other kind parks
     * a pending update for b to apply.
     */
    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 5: {
                n0_2 state = (n0_2) target;
                D4.t_2 selection = (D4.t_2) payload;
                ((q0_2) listener).t(state.h, selection);
                return;
            }
            default: {
                a1.a_2 update = (a1.a_2) target;
                i4.v_2 loadData = (i4.v_2) payload;
                a1.h_2 sessionContext = (a1.h_2) listener;
                sessionContext.getClass();
                p1.B_2 periodId = update.d;
                // An update whose d is null is ignored. Otherwise a B3.h_2 is built from the
                // metadata, the origin X and the id that selectionState.c returns for the format
                // and period.
                if (periodId != null) {
                    S0.o_2 metadata = (S0.o_2) loadData.Y;
                    metadata.getClass();
                    int selectionOrigin = loadData.X;
                    a1.e_2 selectionState = sessionContext.c;
                    S0.O_2 trackFormat = update.b;
                    periodId.getClass();
                    String sessionId = selectionState.c(trackFormat, periodId);
                    B3.h_2 pendingUpdate = new B3.h_2(metadata, selectionOrigin, sessionId);
                    // G picks the slot: 0 and 2 go to p, 1 to q, 3 to r, and any other value is
                    // dropped. A newer update overwrites an unapplied one in the same slot until b
                    // applies and clears it.
                    int trackType = loadData.G;
                    if (trackType != 0) {
                        if (trackType == 1) {
                            sessionContext.q = pendingUpdate;
                            return;
                        }
                        if (trackType != 2) {
                            if (trackType != 3) {
                                return;
                            }
                            sessionContext.r = pendingUpdate;
                            return;
                        }
                    }
                    sessionContext.p = pendingUpdate;
                }
                return;
            }
        }
    }

    /**
     * Forwards the code and response to DeviceProvider.a, together with the provider in target and
     * the callback in payload. A response that is not a String fails the cast.
     */
    @Override
    public void onResponse(int code, Object response) {
        DeviceProvider.a((DeviceProvider) target, (SensorProCallback) payload, code, (String) response);
    }

    /**
     * Each branch arranges for completer to be used later and returns a label string.
     */
    @Override
    public Object p(h0.i_2 completer) {
        switch (kind) {
            case 6: {
                // Kind 6 takes the start time, then posts a J.u_2 task to cameraX's executor d;
                // the task receives that executor, the context, the completer and the start time.
                J.w_2 cameraX = (J.w_2) target;
                Context context = (Context) payload;
                Executor executor = cameraX.d;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new J.u_2(cameraX, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            }
            case 8: {
                // Kind 8 stores the completer in the payload's AtomicReference, where other code
                // can complete it. The label includes the request's hashCode.
                E0_2 surfaceRequest = (E0_2) target;
                ((AtomicReference) payload).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
            }
            default: {
                // Other kinds post a V.k holding the completer and the scheduler through the
                // scheduler's z method, and return the payload string as the label.
                m0_2 scheduler = (f8.p_2) target;
                String tag = (String) payload;
                scheduler.z(new V.k(completer, 4, scheduler));
                return tag;
            }
        }
    }
}
