package printing;

import android.app.Activity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** The activity pages are rastered in, and the pages and error it got. */
public class PrintHost {
    public Activity activity;
    public final ArrayList<ByteBuffer> pages = new ArrayList<>();
    public String error;
    public boolean done;
}
