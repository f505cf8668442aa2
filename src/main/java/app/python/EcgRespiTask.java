/*
 * Background job that runs either an ECG or a respiration computation on a file through the shared
 * Python runtime and sends the resulting JSON back over the Flutter result. The constructor chosen
 * fixes the mode, and two untyped fields carry either the ECG gain and VCC doubles or the
 * respiration ratio and breath lists. On success or failure, run replies once with the caller's
 * result map serialized.
 */
package app.python;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;

public final class EcgRespiTask implements Runnable {
    // 0: ECG, 1: RESPI
    public final int mode;
    public final PythonPlugin plugin;
    public final String path;
    public final Integer sampleRate;
    public final Object gainOrRatioList; // ECG: Double gain; RESPI: List rspContactRatioSplitList
    public final Object vccOrBreathList; // ECG: Double vcc; RESPI: List breathConfList
    public final boolean saveFig;
    public final List splitList;
    public final HashMap resultMap;
    public final Result callback;

    public EcgRespiTask(PythonPlugin plugin, String path, Integer sampleRate,
                 Double gain, Double vcc, boolean saveFig, List splitList,
                 HashMap resultMap, Result callback) {
        // ECG mode; a null sample rate, gain or VCC is left for calcEcg to replace with its own
        // defaults.
        this.mode = 0;
        this.plugin = plugin; this.path = path; this.sampleRate = sampleRate;
        this.gainOrRatioList = gain; this.vccOrBreathList = vcc; this.saveFig = saveFig; this.splitList = splitList;
        this.resultMap = resultMap; this.callback = callback;
    }

    public EcgRespiTask(PythonPlugin plugin, String path, Integer sampleRate, boolean saveFig, List splitList,
                 List rspContactRatioSplitList, List breathConfList, HashMap resultMap, Result callback) {
        this.mode = 1;
        this.plugin = plugin;
        this.path = path; this.sampleRate = sampleRate; this.saveFig = saveFig; this.splitList = splitList;
        this.gainOrRatioList = rspContactRatioSplitList; this.vccOrBreathList = breathConfList;
        this.resultMap = resultMap; this.callback = callback;
    }

    @Override public void run() {
        try {
            PythonRuntime pr = PythonRuntime.getInstance(plugin.appContext);
            if (mode == 0) {
                String ecgData = pr.calcEcg(path, sampleRate, (Double) gainOrRatioList, (Double) vccOrBreathList, saveFig, splitList);
                resultMap.put("data", ecgData);
                plugin.reply(callback, JSON.toJSONString(resultMap));
                return;
            }
            // Respiration mode picks its own default here: a null or negative rate becomes 400,
            // e.g. -1 becomes 400, while 0 passes through unchanged.
            int sr = sampleRate != null && sampleRate >= 0 ? sampleRate : 400;
            String rsp = pr.rspModule.callAttr("calc_respi_file", path, sr, saveFig, splitList.toArray(), ((List) gainOrRatioList).toArray(), ((List) vccOrBreathList).toArray()).toString();
            resultMap.put("data", rsp);
            plugin.reply(callback, JSON.toJSONString(resultMap));
        } catch (Exception e) {
            // On failure the map still holds what the caller put in it, code 0 with null data, so
            // Flutter still gets an answer.
            Log.e("PY-SDK", mode == 0 ? "Python计算ECG出现错误" : "Python计算RESPI出现错误", e);
            plugin.reply(callback, JSON.toJSONString(resultMap));
        }
    }
}
