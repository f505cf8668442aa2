package scan;

import android.os.Handler;

/** A scan and the handler its tasks run on. */
public class ScanController {
    public Handler handler;
}
