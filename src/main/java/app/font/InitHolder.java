package app.font;

import android.content.Context;

/** Holds the context fonts load in. */
public class InitHolder {
    public Context context;
}
