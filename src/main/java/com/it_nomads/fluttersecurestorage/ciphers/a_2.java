package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import cipher.CipherConfig;

/**
 * A storage cipher made for a context and a cipher configuration.
 */
public abstract class a_2 {
    public final Context context;
    public final CipherConfig config;

    protected a_2(Context context, CipherConfig config) {
        this.context = context;
        this.config = config;
    }
}
