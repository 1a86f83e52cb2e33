// Stand-in for the phone maker's compat SDK (com.oplus.compat): the precise call state handed
// to PhoneStateListenerNative.
package com.oplus.compat.telephony;

import android.telephony.PreciseCallState;

public class PreciseCallStateNative {
    private final int ringingCallState;
    private final int foregroundCallState;
    private final int backgroundCallState;

    public PreciseCallStateNative(int ringingCallState, int foregroundCallState, int backgroundCallState) {
        this.ringingCallState = ringingCallState;
        this.foregroundCallState = foregroundCallState;
        this.backgroundCallState = backgroundCallState;
    }

    public PreciseCallStateNative(PreciseCallState state) {
        this(state.getRingingCallState(), state.getForegroundCallState(), state.getBackgroundCallState());
    }

    public int getRingingCallState() {
        return ringingCallState;
    }

    public int getForegroundCallState() {
        return foregroundCallState;
    }

    public int getBackgroundCallState() {
        return backgroundCallState;
    }
}
