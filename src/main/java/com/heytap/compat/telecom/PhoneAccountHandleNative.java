/*
 * Reads the subscription id and the SIM slot id of a PhoneAccountHandle through a wrapper on
 * Android Q. Neither method throws: an unsupported version or any failure in the wrapper is logged
 * and turned into the matching invalid-id constant from SubscriptionManager.
 */
package com.heytap.compat.telecom;

import android.telecom.PhoneAccountHandle;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.calvofen.inner.telecom.PhoneAccountHandleWrapper;
import com.heytap.compat.annotation.Oem;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;

public class PhoneAccountHandleNative {

    private static final String TAG = "PhoneAccountHandleNative";

    private PhoneAccountHandleNative() {
    }

    @Oem
    public static int getSubId(PhoneAccountHandle handle) {
        try {
            if (VersionUtils.isQ()) {
                return PhoneAccountHandleWrapper.getSubId(handle);
            }
            // Thrown only to reach the catch below, so that the unsupported-version case shares
            // the logging and the invalid-id return.
            throw new UnSupportedApiVersionException();
        } catch (final Throwable e) {
            Log.e(TAG, e.toString());
        }
        // Reached only after a caught failure, so callers must compare against this constant
        // rather than catch an exception.
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Get the SIM slot id for the account.
     *
     * @return The SIM slot id.
     */
    @Oem
    public static int getSlotId(PhoneAccountHandle handle) {
        try {
            if (VersionUtils.isQ()) {
                return PhoneAccountHandleWrapper.getSlotId(handle);
            }
            // Same pattern as getSubId: the version check fails into the catch, which logs and
            // falls through to the invalid slot index.
            throw new UnSupportedApiVersionException();
        } catch (final Throwable e) {
            Log.e(TAG, e.toString());
        }
        return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    }
}
