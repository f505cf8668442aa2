/*
 * Routes several unrelated callback roles through one class, with the role picked by the kind
 * number given at construction. The roles are a view-class match test, a builder that makes one
 * entry per paged item, message handlers that run a call and reply with an outcome list, a camera
 * frame listener that queues settled frames, reply handlers that turn failed or missing replies
 * into errors, and a task hook that starts work and returns a label. The untyped delegate is cast
 * to a different type in each method, so an instance only works for the roles whose cast fits the
 * object it was given. Replies to messages share one shape: a one-element list holding null on
 * success, or three entries on failure.
 */
package app.webview

import android.util.Log
import android.view.View
import android.webkit.WebStorage
import app.parse.m4_2
import D.v1_2
import f8.m0_2
import java.util.ArrayDeque
import app.webview.Z_2
import app.webview.a_2
import app.webview.c_2
import app.webview.f_2
import app.webview.i_2
import app.webview.n_2
import P.h0_2
import P.i0_2

/**
 * Nothing checks the delegate when the class is built; a mismatch shows up only as a
 * ClassCastException inside whichever method casts it.
 */
class WebViewPigeonHandler(
    val delegate: Any,
    // Selects which of the implemented callbacks this instance stands for.
    val kind: Int,
) : a7.c_2,
    a7.b_2,
    n7.c_2,
    s1.m_2,
    h0.j_2, h0_2 {

    /**
     * True when viewObj is an instance of any class in the delegate array; a null viewObj or an
     * empty array gives false, since Class.isInstance(null) is false.
     */
    override fun a(viewObj: View?): Boolean =
        (delegate as Array<Class<*>>).any { it.isInstance(viewObj) }

    override fun b(
        viewId: Int,
        pagedList: S0.P_2,
        inflatedViews: IntArray,
    ): m5.d0_2 =
        (delegate as s1.j_2).run {
            // One entry is added for each index from 0 up to pagedList.a, so inflatedViews needs
            // at least pagedList.a elements; with a = 2, entries are built for indices 0 and 1.
            val builder = m5.L_2.l()
            repeat(pagedList.a) {
                builder.b(s1.g_2(viewId, pagedList, it, this, inflatedViews[it]))
            }
            builder.f()
        }

    override fun c(message: Any?, reply: V2.a_2) {
        when (kind) {
            1 -> {
                val api = delegate as i_2
                // The message must be a list whose first element is a Long; this cast runs before
                // the try, so a bad message throws out of the handler and no reply is sent.
                val identifier = (message as List<Any?>)[0] as Long
                val errorList: List<Any?> =
                    try {
                        (api.a.G as c_2).a(identifier, WebStorage.getInstance())
                        listOf(null)
                    } catch (error: Throwable) {
                        // An a_2 error keeps its own three fields, while any other throwable
                        // becomes its simple class name, its text, and its cause plus stack trace,
                        // so the reply always has three entries on failure.
                        if (error is a_2) {
                            listOf(error.i, error.r, error.G)
                        } else {
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: ${error.cause}, Stacktrace: ${Log.getStackTraceString(error)}",
                            )
                        }
                    }
                // The caller gets either [null] or the three-entry error list, never both.
                reply.j(errorList)
            }
            else -> {
                val api = delegate as n_2
                val identifier = (message as List<Any?>)[0] as Long
                val errorList: List<Any?> =
                    try {
                        (api.a.G as c_2).a(identifier, Z_2(api))
                        listOf(null)
                    } catch (error: Throwable) {
                        if (error is a_2) {
                            listOf(error.i, error.r, error.G)
                        } else {
                            listOf(
                                error.javaClass.simpleName,
                                error.toString(),
                                "Cause: ${error.cause}, Stacktrace: ${Log.getStackTraceString(error)}",
                            )
                        }
                    }
                reply.j(errorList)
            }
        }
    }

    /**
     * Fetches the newest frame from the reader; a null frame leaves the queue untouched.
     */
    override fun e(reader: i0_2) {
        val cameraImageContent = delegate as u.Q_2
        try {
            val imageProxy = reader.acquireLatestImage()
            if (imageProxy != null) {
                val ringBuffer = cameraImageContent.c
                val info = imageProxy.G()
                // Only an info of type V.b_2 supplies a capture result; any other type leaves it
                // null, which makes the frame fail the check below.
                val captureResult = if (info is V.b_2) info.a else null

                // Only frames with focus, exposure and white balance settled are kept.
                if (captureResult == null ||
                    (captureResult.g() != P.s_2.LOCKED_FOCUSED && captureResult.g() != P.s_2.PASSIVE_FOCUSED) ||
                    captureResult.e() != P.r_2.CONVERGED ||
                    captureResult.d() != P.t_2.CONVERGED
                ) {
                    // A rejected frame is closed here because it is never queued and nothing else
                    // holds it.
                    imageProxy.close()
                    return
                }

                var removedImage: Any? = null
                // The size check and the insert at the front run under the same lock, so another
                // frame arriving at the same moment cannot interleave with them.
                synchronized(ringBuffer.G) {
                    if ((ringBuffer.r as ArrayDeque<*>).size >= 3) {
                        // Once three or more frames are held, y() is called first and its result
                        // is kept for the close step below.
                        removedImage = ringBuffer.y()
                    }

                    (ringBuffer.r as ArrayDeque<Any?>).addFirst(imageProxy)
                }

                // The entry taken out is closed only when ringBuffer.N is non-null, and the close
                // happens after the lock has been released.
                if (ringBuffer.N != null && removedImage != null) {
                    (removedImage as J.f0_2).close()
                    return
                }
            }
        } catch (e: IllegalStateException) {
            // A failed acquire leaves no frame to close, so the only action is a log line, written
            // just when m4_2.e() is true.
            if (m4_2.e()) Log.e("CXCP", "Failed to acquire latest image")
        }
    }

    /**
     * The kind picks only the class name used in the error; kinds other than 0, 2, 3 and 5 all
     * fall to X509Certificate.
     */
    override fun j(reply: Any?) {
        when (kind) {
            0 -> {
                val className = "WebStorage"
                val cliCallback = (delegate as f_2).r

                // A list longer than one element is read as three error fields and reported
                // through w; a list of zero or one element is treated as success and nothing is
                // reported.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.w(
                            a_2(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            ), className, cliCallback
                        )
                    }
                } else {
                    // Any reply that is not a list, null included, is reported as a channel error
                    // naming the channel for this class.
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.v("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", "", className, cliCallback)
                }
            }
            2 -> {
                val className = "WebView"
                val cliCallback = (delegate as f_2).r

                if (reply is List<*>) {
                    if (reply.size > 1) {
                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.w(
                            a_2(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            ), className, cliCallback
                        )
                    }
                } else {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.v("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", "", className, cliCallback)
                }
            }
            3 -> {
                val className = "WebViewClient"
                val cliCallback = (delegate as f_2).r

                if (reply is List<*>) {
                    if (reply.size > 1) {
                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.w(
                            a_2(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            ), className, cliCallback
                        )
                    }
                } else {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.v("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", "", className, cliCallback)
                }
            }
            5 -> {
                val className = "WebViewPoint"
                val cliCallback = (delegate as f_2).r

                if (reply is List<*>) {
                    if (reply.size > 1) {
                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.w(
                            a_2(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            ), className, cliCallback
                        )
                    }
                } else {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.v("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", "", className, cliCallback)
                }
            }
            else -> {
                val className = "X509Certificate"
                val cliCallback = (delegate as f_2).r

                if (reply is List<*>) {
                    if (reply.size > 1) {
                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.w(
                            a_2(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            ), className, cliCallback
                        )
                    }
                } else {
                    com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.v("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", "", className, cliCallback)
                }
            }
        }
    }

    /**
     * Returns a fixed label after the work is started; the label carries no result.
     */
    override fun p(taskHandle: h0.i_2): Any =
        when (kind) {
            // Kind 11 hands a v1_2 that wraps taskHandle and the number 11 to the delegate's z
            // method.
            11 -> {
                (delegate as m0_2).z(v1_2(taskHandle, 11))

                "Job.asListenableFuture"
            }
            else -> {
                val fetcher = delegate as b1.e_2
                // Every other kind passes fetcher.g, two nulls, a u.B_2 built from the fetcher and
                // taskHandle, and the number 3 to f8.z_2.r.
                f8.z_2.r(
                    fetcher.g as k8.d_2,
                    null,
                    null,
                    u.B_2(fetcher, taskHandle, null),
                    3
                )

                "FetchData for PipeCameraPresence0"
            }
        }
}
