package files;

import android.app.Activity;

/** The activity a file is saved from. */
public class HostFragment {
    public Activity activity;
}
