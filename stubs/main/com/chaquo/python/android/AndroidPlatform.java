package com.chaquo.python.android;

import android.content.Context;

import com.chaquo.python.Python;

/**
 * Stand-in for Chaquopy's Android platform (stubs/main): the platform Python.start is given; it
 * keeps the context only.
 */
public class AndroidPlatform extends Python.Platform {
    public final Context context;

    public AndroidPlatform(Context context) {
        this.context = context;
    }
}
