/*
 * Factory interface that builds an a_2 from a context and a cipher configuration.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import cipher.CipherConfig;

/**
 * Makes a storage cipher.
 */
public interface c_2 {
    a_2 b(Context context, CipherConfig config) throws Exception;
}
