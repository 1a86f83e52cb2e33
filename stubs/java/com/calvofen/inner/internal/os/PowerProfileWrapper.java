// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): the device's power
// profile, from the framework's PowerProfile.
package com.calvofen.inner.internal.os;

import android.content.Context;

import com.android.internal.os.PowerProfile;

public final class PowerProfileWrapper {
    private PowerProfileWrapper() {
    }

    public static double getBatteryCapacity(Context context) {
        return new PowerProfile(context).getBatteryCapacity();
    }

    public static double getAveragePower(Context context, String key) {
        return new PowerProfile(context).getAveragePower(key);
    }
}
