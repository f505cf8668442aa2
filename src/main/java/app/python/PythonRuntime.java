/*
 * Process-wide holder of the Python interpreter and the four Python modules the plugin calls,
 * created lazily by getInstance. The two calc methods fill in defaults for missing or negative
 * inputs before calling into Python and return the result's string form.
 */
package app.python;

import android.content.Context;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;

import java.util.List;

public final class PythonRuntime {
    public static PythonRuntime instance; public static boolean started = false;
    public final PyObject hrvModule, rspModule, ecgModule, allInOneModule;

    public PythonRuntime(Context c) {
        // The static flag keeps Python.start to a single call per process.
        if (!started) { Python.start(new AndroidPlatform(c)); started = true; }
        Python py = Python.getInstance(); hrvModule = py.getModule("hrv"); rspModule = py.getModule("rsp"); ecgModule = py.getModule("ecg"); allInOneModule = py.getModule("all_in_one_from_file");
    }
    /**
     * Synchronized so concurrent first calls from the main thread and the executor build one
     * instance; the context from the first call is the one kept.
     */
    public static synchronized PythonRuntime getInstance(Context c) { if (instance == null) instance = new PythonRuntime(c); return instance; }

    // Sensors 汇总计算
    public final String calcAllSensors(String p, Integer sr, Double g, Double ev, Double dv, Double tv, boolean w, List sp, List sl, List r, List b) {
        // Null or negative inputs take defaults: rate 1000, gain 1019.0, each VCC 3.0; bit depth
        // is fixed at 16. A NaN passes the !(x < 0) test and is forwarded unchanged.
        Integer s = sr != null && sr >= 0 ? sr : 1000; Integer bit = 16; Double gn = g != null && !(g < 0) ? g : 1019.0; Double eVcc = ev != null && !(ev < 0) ? ev : 3.0; Double ddVcc = dv != null && !(dv < 0) ? dv : 3.0; Double tVcc = tv != null && !(tv < 0) ? tv : 3.0;
        return allInOneModule.callAttr("calc_all_from_file", p, s, bit, gn, eVcc, ddVcc, tVcc, w, sp.toArray(), sl.toArray(), r.toArray(), b.toArray()).toString();
    }

    // ECG 文件计算
    public final String calcEcg(String p, Integer sr, Double g, Double v, boolean w, List sp) {
        // ECG defaults: rate 1000, gain 500.0, VCC 2.5, bit depth 16.
        Integer s = sr != null && sr >= 0 ? sr : 1000; Integer b = 16; Double gn = g != null && !(g < 0) ? g : 500.0; Double vcc = v != null && !(v < 0) ? v : 2.5;
        return ecgModule.callAttr("calc_ecg_file", p, s, b, gn, vcc, w, sp.toArray()).toString();
    }
}
