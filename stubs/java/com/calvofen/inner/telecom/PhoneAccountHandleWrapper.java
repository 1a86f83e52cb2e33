// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): the SIM subscription
// and slot of a phone account (a SIM account's id is its subscription id).
package com.calvofen.inner.telecom;

import android.telecom.PhoneAccountHandle;
import android.telephony.SubscriptionManager;

public final class PhoneAccountHandleWrapper {
    private PhoneAccountHandleWrapper() {
    }

    public static int getSubId(PhoneAccountHandle handle) {
        try {
            return Integer.parseInt(handle.getId());
        } catch (NumberFormatException e) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
    }

    public static int getSlotId(PhoneAccountHandle handle) {
        int subId = getSubId(handle);
        return subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID
                ? SubscriptionManager.INVALID_SIM_SLOT_INDEX : SubscriptionManager.getSlotIndex(subId);
    }
}
