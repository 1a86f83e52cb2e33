// Stand-in for the phone maker's compat SDK (com.oplus.compat): a PhoneStateListener that hands
// precise call states on as PreciseCallStateNative.
package com.oplus.compat.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.PreciseCallState;

public class PhoneStateListenerNative extends PhoneStateListener {
    public PhoneStateListenerNative() {
        super();
    }

    @Override
    public void onPreciseCallStateChanged(PreciseCallState callState) {
        onPreciseCallStateChanged(callState == null ? null : new PreciseCallStateNative(callState));
    }

    public void onPreciseCallStateChanged(PreciseCallStateNative callState) {
    }
}
