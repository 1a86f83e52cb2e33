/*
 * Exposes hidden PhoneStateListener members behind Android version checks, throwing
 * UnSupportedApiVersionException when the running release is too old. The subscription id is read
 * and written reflectively through the nested ReflectInfo holder on P and later, while the two
 * callback wrappers forward directly to the listener on Q and later.
 */
package com.heytap.compat.telephony;

import android.telephony.PhoneStateListener;

import com.heytap.compat.annotation.Grey;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.reflect.RefClass;
import com.heytap.reflect.RefObject;

/**
 * @hide
 */
public class PhoneStateListenerNative {
    private PhoneStateListenerNative(){}

    /**
     * @hide
     */
    @Grey
    public static void setSubId(PhoneStateListener phoneStateListener, Integer subId) throws UnSupportedApiVersionException {
        // The reflective field is touched only on P or later, and earlier releases get an
        // exception, so ReflectInfo is never initialized there.
        if (VersionUtils.isP()){
            ReflectInfo.mSubId.set(phoneStateListener, subId);
        } else {
            throw new UnSupportedApiVersionException("not supported before P");
        }
    }

    /**
     * @hide
     */
    @Grey
    public static Integer getSubId(PhoneStateListener phoneStateListener) throws UnSupportedApiVersionException {
        if (VersionUtils.isP()){
            return ReflectInfo.mSubId.get(phoneStateListener);
        } else {
            throw new UnSupportedApiVersionException("not supported before P");
        }
    }

    /**
     * Callback when srvcc state changed.
     *
     * @hide
     */
    @Grey
    public void onSrvccStateChanged(PhoneStateListener phoneStateListener, int srvccState) throws UnSupportedApiVersionException {
        // Passes the state unchanged to the listener's own callback; below Q the call fails with
        // an exception instead.
        if (VersionUtils.isQ()){
            phoneStateListener.onSrvccStateChanged(srvccState);
        } else {
            throw new UnSupportedApiVersionException("not supported before Q");
        }
    }

    /**
     * Callback when phone state changed.
     * @hide
     */
    @Grey
    public void onCallStateChanged(PhoneStateListener phoneStateListener, int state,
                                   String incomingNumber) throws UnSupportedApiVersionException {
        if (VersionUtils.isQ()){
            phoneStateListener.onCallStateChanged(state, incomingNumber);
        } else {
            throw new UnSupportedApiVersionException("not supported before Q");
        }
    }

    // Fields are filled reflectively by RefClass.load
    private static class ReflectInfo {
        /**
         * Because this field is set when the class is initialized, RefClass.load runs on the first
         * use of ReflectInfo, before mSubId is read.
         */
        public static Class<?> TYPE = RefClass.load(ReflectInfo.class, PhoneStateListener.class);
        private static RefObject<Integer> mSubId;
    }

    /**
     * Notification that srvcc state changed. Requires listening to
     * {@link #LISTEN_SRVCC_STATE_CHANGED}.
     * @hide
     */
    @Grey
    public static int LISTEN_SRVCC_STATE_CHANGED = 0x00004000;
}
