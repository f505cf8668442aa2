/*
 * Flutter plugin on the MiveFenPyRuntime channel that routes method calls to Python computations
 * and answers each call with a JSON string delivered on the main thread. Attaching stores the
 * application context and queues a startup task on a single-thread executor; file-based ECG,
 * respiration and multi-sensor calls are queued behind it as tasks that reply when done, while hrv
 * and rsp run inline on the calling thread. Each compute handler starts from a map with code 0 and
 * null data and only fills data on success.
 */
package app.python;

import app.pdf.task.DispatchTask;

import C6.ScanTimeoutTask;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PythonPlugin implements FlutterPlugin, MethodCallHandler {

    // 主线程处理器：用于 UI 线程更新
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 单线程池：用于后台跑 Python 脚本，防止阻塞 UI
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public MethodChannel channel;
    /**
     * Set on attach and read by the compute tasks to obtain the Python runtime; it stays null
     * until attach runs.
     */
    public Context appContext;

    @Override public final void onAttachedToEngine(FlutterPluginBinding b) {
        long startTime = System.currentTimeMillis();

        (this.channel = new MethodChannel(b.getBinaryMessenger(), "MiveFenPyRuntime")).setMethodCallHandler(this);
        try {
            // Stored before anything is submitted, since queued tasks read it from this field.
            this.appContext = b.getApplicationContext();
            // With a single executor thread, this startup task runs before any compute task queued
            // by later method calls.
            executor.submit(new ScanTimeoutTask(this, startTime));
        } catch (Exception e) {
            Log.e("PY-SDK", "Python环境初始化失败", e);
        }
    }

    @Override public final void onDetachedFromEngine(FlutterPluginBinding b) {
        // The handler is cleared and the executor is shut down without interrupting, so tasks
        // already queued still run and reply.
        channel.setMethodCallHandler(null);
        executor.shutdown();
    }

    // 在主线程 (UI Thread) 回调 Result
    public final void reply(Result result, Object data) {
        try {
            // Results must be delivered on the platform main thread: when already there, success
            // is invoked directly; from the executor thread the delivery is posted to the main
            // looper as a DispatchTask.
            if (Looper.getMainLooper().isCurrentThread()) {
                try {
                    // A failure inside success is logged rather than propagated, so callers never
                    // see an exception from reply.
                    result.success(data);
                } catch (Exception e) {
                    Log.e("PY-SDK", "callmethod 发送消息给Flutter Main发生错误", e);
                }
            } else {
                // 切换主线程并回调
                mainHandler.post(new DispatchTask(this, result, data, 3));
            }
        } catch (Exception e) {
            Log.e("PY-SDK", "发送消息给Flutter发生错误," + JSON.toJSONString(data), e);
        }
    }

    // 分发 Method
    @Override public final void onMethodCall(MethodCall call, Result result) {
        if (call.method == null) { ((Result)result).notImplemented(); }

        try {
            switch (call.method) {
                case "getPlatformVersion": {
                    reply(result, "Android " + Build.VERSION.RELEASE);
                    break;
                }
                case "ensureInitialized": {
                    try {
                        // Creates the singleton on first use, which starts Python and loads the
                        // modules; the reply is true only if that did not throw.
                        PythonRuntime.getInstance(appContext);
                        reply(result, true);
                    } catch (Exception e) {
                        Log.e("PY-SDK", "Python环境初始化失败", e);
                        reply(result, false);
                    }
                    break;
                }
                // hrv and rsp compute synchronously on this thread, unlike the file-based calls
                // below, which queue tasks on the executor and return at once.
                case "hrv": { hrv(call, (Result) result); break; }
                case "rsp": { rsp(call, (Result) result); break; }
                case "respiFromFile": { respiFromFile(call, (Result) result); break; }
                case "ecgFromFile": { ecgFromFile(call, (Result) result); break; }
                case "calcBySensorsFromFile": { calcBySensorsFromFile(call, (Result) result); break; }

                default: {
                    // 未实现的方法
                    ((Result)result).notImplemented();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("PY-SDK", "Python计算出现错误", e);
        }
    }

    /**
     * Reads the optional sensor inputs, leaving absent scalars null for calcAllSensors to default
     * and absent lists empty, then queues a SensorsCalcTask that owns the reply; only an error
     * while reading or submitting answers here.
     */
    public final void calcBySensorsFromFile(MethodCall call, Result result) { HashMap<String, Object> hm = new HashMap<>(); hm.put("code", 0); hm.put("data", null);
        try {
            String p = (String) call.argument("path");
            // A present argument of the wrong type throws ClassCastException, which lands in the
            // catch below and returns the failure map.
            Integer sr = call.hasArgument("sampleRate") ? (Integer) call.argument("sampleRate") : null;
            Double eg = call.hasArgument("ecgGain") ? (Double) call.argument("ecgGain") : null;
            Double ev = call.hasArgument("ecgVcc") ? (Double) call.argument("ecgVcc") : null;
            Double dv = call.hasArgument("edaVcc") ? (Double) call.argument("edaVcc") : null;
            Double tv = call.hasArgument("tempVcc") ? (Double) call.argument("tempVcc") : null;
            // saveFig is true only for an actual Boolean true; a missing key, false or any other
            // value gives false.
            boolean w = call.hasArgument("saveFig") && Boolean.TRUE.equals(call.argument("saveFig"));
            List sp = call.hasArgument("splitList") ? (List) call.argument("splitList") : new ArrayList<>();
            List sl = call.hasArgument("sensorList") ? (List) call.argument("sensorList") : new ArrayList<>();
            List r = call.hasArgument("rspContactRatioSplitList") ? (List) call.argument("rspContactRatioSplitList") : new ArrayList<>();
            List b = call.hasArgument("breathConfList") ? (List) call.argument("breathConfList") : new ArrayList<>();

            executor.submit(new SensorsCalcTask(this, p, sr, eg, ev, dv, tv, w, sp, sl, r, b, hm, result));
        } catch (Exception e) {
            Log.e("PY-SDK", "Python计算Sensors数据出现错误", e);
            // fastjson leaves out null map values by default, so this failure reply serializes
            // with only the code entry.
            reply(result, JSON.toJSONString(hm));
        }
    }

    /**
     * Same argument handling as calcBySensorsFromFile with only gain and vcc as scalars; the
     * ECG-mode task lets calcEcg supply the defaults 1000, 500.0 and 2.5.
     */
    public final void ecgFromFile(MethodCall call, Result result) { HashMap<String, Object> hm = new HashMap<>(); hm.put("code", 0); hm.put("data", null);
        try {
            String p = (String) call.argument("path");
            Integer sr = call.hasArgument("sampleRate") ? (Integer) call.argument("sampleRate") : null;
            Double g = call.hasArgument("gain") ? (Double) call.argument("gain") : null;
            Double v = call.hasArgument("vcc") ? (Double) call.argument("vcc") : null;
            boolean w = call.hasArgument("saveFig") && Boolean.TRUE.equals(call.argument("saveFig"));
            List sp = call.hasArgument("splitList") ? (List) call.argument("splitList") : new ArrayList<>();

            executor.submit(new EcgRespiTask(this, p, sr, g, v, w, sp, hm, result));
        } catch (Exception e) {
            Log.e("PY-SDK", "Python计算ECG出现错误", e);
            reply(result, JSON.toJSONString(hm));
        }
    }

    /**
     * Queues a respiration-mode task; the two lists travel in the task's untyped fields, and the
     * sample rate is defaulted to 400 inside the task rather than here.
     */
    public final void respiFromFile(MethodCall call, Result result) { HashMap<String, Object> hm = new HashMap<>(); hm.put("code", 0); hm.put("data", null);
        try {
            String p = (String) call.argument("path");
            Integer sr = call.hasArgument("sampleRate") ? (Integer) call.argument("sampleRate") : null;
            boolean w = call.hasArgument("saveFig") && Boolean.TRUE.equals(call.argument("saveFig"));
            List sl = call.hasArgument("splitList") ? (List) call.argument("splitList") : new ArrayList<>();

            List r = call.hasArgument("rspContactRatioSplitList") ? (List) call.argument("rspContactRatioSplitList") : new ArrayList<>();
            List b = call.hasArgument("breathConfList") ? (List) call.argument("breathConfList") : new ArrayList<>();

            executor.submit(new EcgRespiTask(this, p, sr, w, sl, r, b, hm, result));
        } catch (Exception e) {
            Log.e("PY-SDK", "Python计算RESPI出现错误", e);
            reply(result, JSON.toJSONString(hm));
        }
    }

    /**
     * Runs calc_rsp inline and keeps its data array, as BigDecimal values, only when the Python
     * JSON reports code 1 and includes data; the outer code stays 0 in every case.
     */
    public final void rsp(MethodCall call, Result result) { HashMap<String, Object> hm = new HashMap<>(); hm.put("code", 0); hm.put("data", null);
        try {
            String d = (String) call.argument("data");
            Integer sr = call.hasArgument("sampleRate") ? (Integer) call.argument("sampleRate") : null;

            PythonRuntime pr = PythonRuntime.getInstance(appContext);
            // Null or negative rates become 400; e.g. sr = -1 gives s = 400, sr = 250 gives 250.
            int s = sr != null && sr >= 0 ? sr : 400;
            JSONObject j = JSON.parseObject(pr.rspModule.callAttr("calc_rsp", d, s).toString());
            if (j.containsKey("code") && j.getIntValue("code") == 1 && j.containsKey("data"))
                hm.put("data", j.getJSONArray("data").toJavaList(BigDecimal.class));
        } catch (Exception e) { Log.e("PY-SDK", "Python计算RSP出现错误", e); }
        // Placed outside the try, so one reply is sent even when parsing or the Python call fails.
        reply(result, JSON.toJSONString(hm));
    }

    /**
     * Same pattern as rsp, using the rri argument and calc_hrv, with the rate defaulting to 1000.
     */
    public final void hrv(MethodCall call, Result result) { HashMap<String, Object> hm = new HashMap<>(); hm.put("code", 0); hm.put("data", null);
        try {
            String d = (String) call.argument("rri");
            Integer sr = call.hasArgument("sampleRate") ? (Integer) call.argument("sampleRate") : null;

            PythonRuntime pr = PythonRuntime.getInstance(appContext);
            int s = sr != null && sr >= 0 ? sr : 1000;
            JSONObject j = JSON.parseObject(pr.hrvModule.callAttr("calc_hrv", d, s).toString());
            if (j.containsKey("code") && j.getIntValue("code") == 1 && j.containsKey("data")) {
                JSONObject cj = j.getJSONObject("data");
                // data is set only if both hrv and stress are present; otherwise the reply carries
                // no data even though Python reported code 1.
                if (cj.containsKey("hrv") && cj.containsKey("stress")) {
                    HashMap<String, BigDecimal> r = new HashMap<>(); r.put("hrv", cj.getBigDecimal("hrv")); r.put("stress", cj.getBigDecimal("stress")); hm.put("data", r);
                }
            }
        } catch (Exception e) { Log.e("PY-SDK", "Python计算HRV出现错误", e); }
        reply(result, JSON.toJSONString(hm));
    }
}
