/*
 * Passes the context and cipher config straight to the a_2 base class and adds no behaviour of its
 * own.
 */
package gatt;

import android.content.Context;

import cipher.CipherConfig;
import com.it_nomads.fluttersecurestorage.ciphers.a_2;

/**
 * The third storage cipher.
 */
public class GattOperationQueue extends a_2 {

    public GattOperationQueue(Context context, CipherConfig config) {
        super(context, config);
    }
}
