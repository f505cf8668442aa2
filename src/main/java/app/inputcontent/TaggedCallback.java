/*
 * Packs many unrelated callback interfaces into one class: each instance pairs an integer kind
 * with a target object, and every callback casts target to the type it needs, several also
 * branching on kind. Paths include barcode frame analysis that converts a camera frame, submits it
 * to ML Kit and attaches a kind-14 instance as success listener; IME content commits turned into
 * ClipData for a view; CameraX shutdown that creates a kind-22 instance to capture the deinit
 * completer; plus location, reflection and display-rate handlers. Apart from one static executor,
 * all state lives in target.
 */
package app.inputcontent;

import G3.B_2;
import G3.b0_2;
import G3.q0_2;

import G4.C_2;

import H4.v_2;

import J.E0_2;
import J.Z_2;
import J.k0_2;
import J.n0_2;
import J.t0_2;
import J.w_2;
import J.x0_2;

import K6.k;
import K6.l_2;
import K6.m_2;
import K6.r_2;
import K6.u_2;
import K6.x_2;

import L3.q_2;

import P.E_2;
import P.O_2;
import P.h0_2;
import P.i0_2;

import R5.o_2;
import R5.y_2;

import S3.n_2;

import V0.F_2;


import android.content.ClipData;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Surface;

import app.parse.B4_2;
import app.parse.G5_2;
import app.parse.V4;
import app.parse.l5_2;
import app.parse.m4_2;
import app.parse.v5_2;
import app.parse.v6_2;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import io.flutter.view.TextureRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import o.t_2;

import w0.M_2;

/** Shared callback whose behaviour is selected by {@code kind}; {@code target} holds the object it works on. */
public final class TaggedCallback implements x1.f_2, G4.i_2, J8.b_2, G4.j_2, h0.j_2, h0_2, n0_2, i5.g_2, i5.f_2, i5.e_2, ZoomSuggestionOptions.ZoomCallback, L3.c_2, o_2, l5.f_2 {
    /**
     * Chooses the branch in methods that switch on it; methods without a switch ignore it and only
     * cast target.
     */
    public final int kind;
    /**
     * Each method casts this to its own type without checking, so an instance must only receive
     * the calls matching its kind; any other call fails with ClassCastException.
     */
    public final Object target;

    /**
     * One static thread shared by all instances, handed to the surface request in a().
     */
    private static final ExecutorService SURFACE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Fixes kind 8 and keeps source as target; h casts it back to H3.e_2.
     */
    public TaggedCallback(H3.e_2 source, D1.e_2 extra) {
        this.kind = 8;
        this.target = source;
    }

    @Override
    public final void a(E0_2 request) {
        // The producer is resized to the request's size before its surface is fetched and handed
        // back to the request on a shared single-thread executor.
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        Intrinsics.checkNotNullParameter(request, "request");
        surfaceProducer.setCallback(new j_2(request, 20));
        Size size = request.b;
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        Intrinsics.checkNotNullExpressionValue(surface, "getSurface(...)");
        request.a(surface, SURFACE_EXECUTOR, new k(surface, 0));
    }

    @Override
    public final Object apply(Object obj) {
        ((S3.h_2) this.target).getClass();
        // Returns obj unchanged as n_2; the getClass call on target throws NullPointerException
        // when target is null.
        return (n_2) obj;
    }

    @Override
    public final long b(long timeUs) {
        q_2 seekMap = (q_2) this.target;
        // Both branches compute (timeUs * f) / 1000000 with integer division, e.g. timeUs 500000
        // and f 44100 give 22050, and pass it with bounds 0 and k - 1 to a helper: kind 1 uses
        // F_2.k, any other kind C_2.j.
        switch (this.kind) {
            case 1:
                return F_2.k((timeUs * seekMap.f) / 1000000L, 0L, seekMap.k - 1L);
            default:
                return C_2.j((timeUs * seekMap.f) / 1000000L, 0L, seekMap.k - 1L);
        }
    }

    public final void analyzeImage(x0_2 imageProxy) {
        // Kind 11 forwards the frame to the TaggedCallback held as target; every other kind treats
        // target as the scanner.
        if (this.kind == 11) {
            ((TaggedCallback) this.target).analyzeImage(imageProxy);
            return;
        }
        r_2 scanner = (r_2) this.target;
        Z_2 imageInfo = imageProxy.X;
        Image mediaImage = imageProxy.r.P();
        // A proxy without a media image is closed at once and no scan is attempted.
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        L6.c_2 speed = scanner.s;
        u_2 onError = scanner.d;
        L6.c_2 normalSpeed = L6.c_2.NORMAL;
        // In NORMAL speed, scanner.n gates frames: once set, later frames are closed unprocessed;
        // the first frame sets it and posts a runnable to the main looper after scanner.t
        // milliseconds. Other speed values skip this gate.
        if (speed == normalSpeed && scanner.n) {
            imageProxy.close();
            return;
        }
        if (speed == normalSpeed) {
            scanner.n = true;
            new Handler(Looper.getMainLooper()).postDelayed(new C6.d_2(scanner, 19), scanner.t);
        }
        Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
        // closed and bitmapRef are handed to every error path and to the success, failure and
        // completion listeners, so all of them share one flag and one bitmap reference.
        AtomicBoolean closed = new AtomicBoolean(false);
        InputImage inputImage;
        try {
            // When scanner.r is set the frame becomes a bitmap, B4_2.a derives the bitmap actually
            // scanned, and the intermediate bitmap is recycled in finally even if B4_2.a throws;
            // otherwise scanner.g builds the InputImage from the media image and rotation.
            if (scanner.r) {
                Bitmap bitmap = G5_2.a(imageProxy);
                try {
                    bitmapRef.element = B4_2.a(bitmap);
                } finally {
                    bitmap.recycle();
                }
                inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.element, imageInfo.d());
            } else {
                inputImage = (InputImage) scanner.g.invoke(mediaImage, Integer.valueOf(imageInfo.d()));
            }
        } catch (Exception e) {
            r_2.a(closed, bitmapRef, imageProxy);
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = e.toString();
            }
            onError.invoke(localizedMessage);
            return;
        }
        Intrinsics.checkNotNull(inputImage);
        BarcodeScanner barcodeScanner = scanner.l;
        // Without a BarcodeScanner the frame is released through r_2.a with no error reported.
        if (barcodeScanner == null) {
            r_2.a(closed, bitmapRef, imageProxy);
            return;
        }
        try {
            i5.j_2 process = barcodeScanner.process(inputImage);
            l_2 successHandler = new l_2(scanner, imageProxy, inputImage, closed, bitmapRef);
            // Kind 14 makes onSuccess forward the scan result to successHandler.
            TaggedCallback successListener = new TaggedCallback(successHandler, 14);
            i5.q_2 task = (i5.q_2) process;
            task.getClass();
            T.g_2 executor = i5.l_2.a;
            // Success, failure and completion listeners all run on the same executor, i5.l_2.a.
            task.d(executor, successListener);
            task.c(executor, new m_2(0, scanner, closed, bitmapRef, imageProxy));
            task.a(executor, new E2.e_2(closed, bitmapRef, imageProxy, 1));
        } catch (Exception e) {
            r_2.a(closed, bitmapRef, imageProxy);
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = e.toString();
            }
            onError.invoke(localizedMessage);
        }
    }

    /**
     * Wraps the IME content as a single-item ClipData and passes it to the view via M_2.f; the
     * result is true only when M_2.f returns null.
     */
    public final boolean commitContent(j_2 contentInfo, int flags, Bundle bundle) {
        t_2 view = (t_2) this.target;
        // flag 1: the IME asks for read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoSource) contentInfo.r).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoSource) contentInfo.r).getUnderlying();
            // The caller's bundle is copied, never modified, and the platform info is stored under
            // the androidx extra key; without flag 1 the bundle passes through as given, possibly
            // null.
            Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
            bundle = extras;
        }
        ContentInfoSource source = (ContentInfoSource) contentInfo.r;
        // The clip's one item is the content URI, described by the source's ClipDescription.
        ClipData clipData = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        w0.d_2 builder;
        // API 31 and later use the r2.g_2 builder; older releases set the same clip and value 2
        // directly on w0.e_2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new r2.g_2(clipData, 2);
        } else {
            w0.e_2 compatBuilder = new w0.e_2();
            builder = compatBuilder;
            compatBuilder.r = clipData;
            compatBuilder.G = 2;
        }
        builder.a(source.getLinkUri());
        builder.setExtras(bundle);
        return M_2.f(view, builder.build()) == null;
    }

    @Override
    public final void e(i0_2 imageReader) {
        try {
            switch (this.kind) {
                case 12: {
                    // Kind 12 increments pipeline.G while holding pipeline.i's lock, then lets
                    // pipeline.d read from the reader.
                    k0_2 pipeline = (k0_2) this.target;
                    synchronized (pipeline.i) {
                        pipeline.G++;
                    }
                    pipeline.d(imageReader);
                    return;
                }
                default: {
                    ((h_2) this.target).getClass();
                    try {
                        // Any other kind takes the latest image only to close it, logging a
                        // warning when one was present; an IllegalStateException from the reader
                        // is swallowed.
                        AutoCloseable image = imageReader.acquireLatestImage();
                        m4_2.i("CaptureNode");
                        if (image != null) {
                            V4.a();
                            m4_2.j("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                            image.close();
                        }
                    } catch (IllegalStateException ignored) {
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never completes; any throwable, checked
            // ones included, leaves the method unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object f(L8.b_2 key) {
        // Ignores key and always returns target as L8.c_2.
        return (L8.c_2) this.target;
    }

    @Override
    public final Object g() {
        switch (this.kind) {
            case 24:
                // Kind 24 calls a no-argument constructor; an InvocationTargetException is
                // unwrapped to its cause, and each failure message names the constructor through
                // U5.c_2.b.
                Constructor constructor = (Constructor) this.target;
                try {
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + U5.c_2.b(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + U5.c_2.b(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    v5_2 accessor = U5.c_2.a;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            default:
                // Any other kind creates the target class through y_2.a.a and wraps every failure
                // with a hint about registering a creator or adapter.
                Class cls = (Class) this.target;
                try {
                    return y_2.a.a(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    @Override
    public final void h(Object obj, G4.f_2 flags) {
        SparseBooleanArray flagArray = flags.a;
        H3.e_2 collector = (H3.e_2) this.target;
        // Only a null obj gets past this check; any other value throws ClassCastException.
        if (obj != null) {
            throw new ClassCastException();
        }
        SparseArray eventTimes = collector.X;
        SparseArray selected = new SparseArray<>(flagArray.size());
        // Copies the entry from collector.X for each flag into selected, keyed by that flag; a
        // flag missing from X makes getClass throw NullPointerException.
        for (int index = 0; index < flagArray.size(); index++) {
            int flag = flags.a(index);
            H3.a_2 eventTime = (H3.a_2) eventTimes.get(flag);
            eventTime.getClass();
            selected.append(flag, eventTime);
        }
        throw null;
    }

    public final void onDisplayChanged(Display display) {
        H4.r_2 releaseHelper = (H4.r_2) this.target;
        releaseHelper.getClass();
        if (display != null) {
            // k gets 1e9 divided by the refresh rate and l 80% of k; at 60 Hz, k is 16666666 and l
            // is 13333332 after integer truncation.
            releaseHelper.k = (long) (1E09 / display.getRefreshRate());
            releaseHelper.l = (releaseHelper.k * 80L) / 100L;
            return;
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // refresh interval unknown
        releaseHelper.k = -9223372036854775807L;
        releaseHelper.l = -9223372036854775807L;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind picks the q0_2 method that receives target: 2 and 3 call v, with 3 passing
        // target.i.L rather than target, 4 calls p, 5 calls D, any other kind x.
        switch (this.kind) {
            case 2:
                ((q0_2) obj).v((b0_2) this.target);
                return;
            case 3:
                ((q0_2) obj).v(((B_2) this.target).i.L);
                return;
            case 4:
                ((q0_2) obj).p((Y3.c_2) this.target);
                return;
            case 5:
                ((q0_2) obj).D((G3.l_2) this.target);
                return;
            default:
                ((q0_2) obj).x((v_2) this.target);
                return;
        }
    }

    @Override
    public final void onComplete(i5.j_2 task) {
        switch (this.kind) {
            case 18: {
                // Kind 18 closes the BarcodeScanner whenever this runs, whatever state the task
                // ended in.
                BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;
                Intrinsics.checkNotNullParameter(task, "it");
                barcodeScanner.close();
                return;
            }
            default: {
                x_2 resultHolder = (x_2) this.target;
                // A failed task and a null result both report locationServicesDisabled with its
                // string and code; otherwise true is sent through resultHolder.a.j only when
                // states is non-null and i or r is set.
                if (!task.g()) {
                    S2.c_2 errorCode = S2.c_2.locationServicesDisabled;
                    resultHolder.a.b(null, errorCode.toString(), errorCode.a());
                    return;
                }
                f5.d_2 response = (f5.d_2) task.f();
                if (response != null) {
                    f5.f_2 states = response.a.r;
                    boolean usable = states != null && (states.i || states.r);
                    resultHolder.a.j(usable);
                } else {
                    S2.c_2 errorCode = S2.c_2.locationServicesDisabled;
                    resultHolder.a.b(null, errorCode.toString(), errorCode.a());
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // Kind is ignored: the exception's localized message, or toString when that is null, goes
        // to the function held as target.
        Function1 function1 = (Function1) this.target;
        String localizedMessage = exception.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = exception.toString();
        }
        function1.invoke(localizedMessage);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kinds 14 and 16 forward the result to their handler, 28 ignores it and calls h with the
        // client's own f, and any other kind casts it to Location, so a non-Location result throws
        // ClassCastException.
        switch (this.kind) {
            case 14:
                ((l_2) this.target).invoke(obj);
                return;
            case 16:
                ((K6.j_2) this.target).invoke(obj);
                return;
            case 28: {
                T2.f_2 locationClient = (T2.f_2) this.target;
                locationClient.h(locationClient.f);
                return;
            }
            default:
                ((R2.f_2) this.target).b((Location) obj);
                return;
        }
    }

    @Override
    public final Object p(h0.i_2 completer) {
        switch (this.kind) {
            case 10: {
                // Kind 10 calls n.f, disables and clears the orientation listener when o.a()
                // reports true, then deinitializes the camera repository and completes completer
                // through C6.h_2 on executor d.
                w_2 cameraX = (w_2) this.target;
                cameraX.n.f();
                if (cameraX.o.a()) {
                    t0_2 orientationListener = (t0_2) cameraX.o.getValue();
                    synchronized (orientationListener.a) {
                        orientationListener.b.disable();
                        orientationListener.c.clear();
                        orientationListener.d = -1;
                    }
                }
                O_2 repository = cameraX.a;
                q5.b_2 deinitFuture;
                synchronized (repository.a) {
                    // With no cameras in b the cached deinit future is reused, or U.h_2.G when
                    // none exists; otherwise one future is created and cached in repository.d,
                    // every camera is moved to c and released, and b is cleared, all under
                    // repository.a's lock.
                    if (repository.b.isEmpty()) {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            deinitFuture = U.h_2.G;
                        }
                    } else {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            // Kind 22 runs this method's default branch, which stores the
                            // completer in repository.e under repository.a's lock.
                            deinitFuture = v6_2.a(new TaggedCallback(repository, 22));
                            repository.d = deinitFuture;
                        }
                        repository.c.addAll(repository.b.values());
                        for (E_2 camera : (Collection<E_2>) repository.b.values()) {
                            camera.release().a(new C6.h_2(repository, 25, camera), l5_2.a());
                        }
                        repository.b.clear();
                    }
                }
                deinitFuture.a(new C6.h_2(cameraX, 11, completer), cameraX.d);
                return "CameraX shutdownInternal";
            }
            default: {
                O_2 repository = (O_2) this.target;
                synchronized (repository.a) {
                    repository.e = completer;
                }
                return "CameraRepository-deinit";
            }
        }
    }

    @Override
    public final boolean setZoom(float zoomRatio) {
        // Returns false only when the scanner has no camera, signalled by K6.F_2; with a camera it
        // returns true even when j() yields no control and no zoom is applied. A null q0 fails
        // checkNotNull and is not caught.
        K6.y_2 plugin = (K6.y_2) this.target;
        try {
            r_2 scanner = plugin.q0;
            Intrinsics.checkNotNull(scanner);
            f0.b_2 camera = scanner.i;
            if (camera == null) {
                throw new K6.F_2();
            }
            P.B_2 control = camera.j();
            if (control != null) {
                ((P.b_2) control).d(zoomRatio);
            }
            return true;
        } catch (K6.F_2 notAvailable) {
            return false;
        }
    }

    /**
     * Fixes kind 13 and keeps surfaceProducer as target; a() casts it back.
     */
    public TaggedCallback(r_2 scanner, TextureRegistry.SurfaceProducer surfaceProducer) {
        this.kind = 13;
        this.target = surfaceProducer;
    }

    /**
     * General constructor; the target passed in must have the type the kind's methods cast it to.
     */
    public TaggedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
