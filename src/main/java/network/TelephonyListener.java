package network;

import android.telephony.PhoneStateListener;

/** Tells a listener the mobile network type. */
public class TelephonyListener extends PhoneStateListener {
    public final NetworkTypeListener listener;

    public TelephonyListener(NetworkTypeListener listener) {
        this.listener = listener;
    }
}
