/*
 * Reads power-profile figures for a Context and returns 0 when a read fails or the version is
 * unsupported. Battery capacity always goes through PowerProfileWrapper whatever the version.
 * Average power uses the wrapper where isQ holds and a newly built PowerProfile where isO holds.
 */
package com.heytap.compat.internal.os;

import android.content.Context;
import android.util.Log;

import com.android.internal.os.PowerProfile;
import com.calvofen.inner.internal.os.PowerProfileWrapper;
import com.heytap.compat.annotation.Grey;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;

public class PowerProfileNative {
    private static final String TAG = "PowerProfileNative";

    private PowerProfileNative() {}

    @Grey
    public static double getBatteryCapacity(Context context) {
        try {
            return PowerProfileWrapper.getBatteryCapacity(context);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            return 0;
        }
    }

    @Grey
    public static double getAveragePower(Context context, String key) {
        try {
            if (VersionUtils.isQ()) {
                return PowerProfileWrapper.getAveragePower(context, key);
            } else if (VersionUtils.isO()) {
                // A new PowerProfile is constructed on every call, so nothing is cached between
                // lookups.
                return new PowerProfile(context).getAveragePower(key);
            } else {
                throw new UnSupportedApiVersionException();
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            return 0;
        }
    }
}
