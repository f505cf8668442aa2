/*
 * Background job that runs the all-in-one sensor computation on a file through the shared Python
 * runtime and sends the result JSON back to Flutter. The plugin builds it with raw, possibly null
 * call arguments and a prefilled result map. run adds the Python output as data and replies once,
 * or replies with the unchanged map if anything throws.
 */
package app.python;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;

public final class SensorsCalcTask implements Runnable {
    public final PythonPlugin plugin;
    public final String path;
    public final Integer sampleRate;
    public final Double ecgGain; public final Double ecgVcc; public final Double edaVcc; public final Double tempVcc;
    public final boolean saveFig;
    public final List splitList; public final List sensorList; public final List rspContactRatioSplitList; public final List breathConfList;
    public final HashMap resultMap; public final Result callback;

    public SensorsCalcTask(PythonPlugin plugin, String path, Integer sampleRate,
                    Double ecgGain, Double ecgVcc, Double edaVcc, Double tempVcc,
                    boolean saveFig, List splitList, List sensorList, List rspContactRatioSplitList, List breathConfList,
                    HashMap resultMap, Result callback) {
        this.plugin = plugin; this.path = path; this.sampleRate = sampleRate;
        this.ecgGain = ecgGain; this.ecgVcc = ecgVcc; this.edaVcc = edaVcc; this.tempVcc = tempVcc;
        this.saveFig = saveFig; this.splitList = splitList; this.sensorList = sensorList; this.rspContactRatioSplitList = rspContactRatioSplitList; this.breathConfList = breathConfList;
        this.resultMap = resultMap; this.callback = callback;
    }

    @Override public void run() {
        try {
            // Nulls are passed on as they are, and calcAllSensors replaces null or negative values
            // with its defaults. The first call here may also start Python on this executor
            // thread.
            String sensorsData = PythonRuntime.getInstance(plugin.appContext).calcAllSensors(path, sampleRate, ecgGain, ecgVcc, edaVcc, tempVcc, saveFig, splitList, sensorList, rspContactRatioSplitList, breathConfList);
            resultMap.put("data", sensorsData);
            plugin.reply(callback, JSON.toJSONString(resultMap));
        } catch (Exception e) {
            Log.e("PY-SDK", "Python计算Sensors数据出现错误", e);
            // Python-side failures surface here as exceptions; the map still has data null, so
            // Flutter receives the failure form.
            plugin.reply(callback, JSON.toJSONString(resultMap));
        }
    }
}
