package C6;

import android.util.Log;

import app.python.PythonPlugin;
import app.python.PythonRuntime;

/**
 * PythonPlugin's warm-up task, queued first on its single-thread executor when the plugin attaches:
 * it builds the Python runtime, so the first calculation finds it started, and logs how long the
 * start took from the attach.
 */
public final class ScanTimeoutTask implements Runnable {
    public final PythonPlugin plugin;
    public final long startTime;

    public ScanTimeoutTask(PythonPlugin plugin, long startTime) {
        this.plugin = plugin;
        this.startTime = startTime;
    }

    @Override public void run() {
        try {
            PythonRuntime.getInstance(plugin.appContext);
            Log.i("PY-SDK", "Python环境初始化完成, 耗时" + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            Log.e("PY-SDK", "Python环境初始化失败", e);
        }
    }
}
