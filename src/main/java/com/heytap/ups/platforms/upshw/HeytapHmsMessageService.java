/*
 * HMS calls onNewToken when it issues or refreshes a token. The token is forwarded to the callback
 * held by the Huawei manager singleton: success with the stored platform code, or failure when the
 * token is empty.
 */
package com.heytap.ups.platforms.upshw;

import android.text.TextUtils;

import com.heytap.ups.storage.HeyTapUPSPreferenceManager;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;
import com.huawei.hms.push.HmsMessageService;

public class HeytapHmsMessageService extends HmsMessageService {
    private static final String TAG = HeytapHmsMessageService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        HeyTapUPSDebugLogUtils.d(TAG, "received refresh token:" + token);
        if (!TextUtils.isEmpty(token)) {
            String tempPlatFormCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
            // Relies on the manager's init having set the callback; otherwise
            // getHeyTapUPSResultCallback returns null here.
            HeyTapUPSHwPushManager.getInstance().getHeyTapUPSResultCallback().onRegisterSuccess(tempPlatFormCode, token);
        } else {
            HeyTapUPSHwPushManager.getInstance().getHeyTapUPSResultCallback().onRegisterFailed("HW Token 获取为空");
        }
    }

}
