/*
 * Another a_2 that adds nothing, handing its context and configuration to the a_2 constructor.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import cipher.CipherConfig;

/**
 * The second storage cipher.
 */
public class e_2 extends a_2 {

    public e_2(Context context, CipherConfig config) {
        super(context, config);
    }
}
