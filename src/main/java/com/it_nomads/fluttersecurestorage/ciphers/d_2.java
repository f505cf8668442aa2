/*
 * An a_2 that adds nothing, passing the context and configuration to the a_2 constructor.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import cipher.CipherConfig;

/**
 * The default storage cipher.
 */
public class d_2 extends a_2 {

    public d_2(Context context, CipherConfig config) {
        super(context, config);
    }
}
