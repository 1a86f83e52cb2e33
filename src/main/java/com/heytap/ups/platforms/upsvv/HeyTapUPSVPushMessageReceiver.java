/*
 * The vivo SDK delivers the registration id to this receiver, which forwards it to the callback
 * held by the vivo manager singleton: success under PLATFORM_VV, or failure when the id is empty.
 */
package com.heytap.ups.platforms.upsvv;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.ups.callback.HeyTapUPSResultCallback;
import com.heytap.ups.model.OplusConstants;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class HeyTapUPSVPushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = HeyTapUPSVPushMessageReceiver.class.getSimpleName();


    @Override
    public void onReceiveRegId(Context context, String registerID) {
        HeyTapUPSDebugLogUtils.d(TAG, "onReceiveRegId :" + registerID);
        HeyTapUPSResultCallback heyTapUPSResultCallback = HeyTapUPSVPushManager.getInstance().getCallBack();
        // The callback is null until the manager's init runs; an id that arrives before then is
        // logged and dropped.
        if (heyTapUPSResultCallback == null) {
            HeyTapUPSDebugLogUtils.d(TAG, "onReceiveRegId : call back is null .");
            return;
        }
        // An empty id is checked after the null check, so it is reported as a failure only when a
        // callback exists.
        if (TextUtils.isEmpty(registerID)) {
            HeyTapUPSDebugLogUtils.d(TAG, "onReceiveRegId : registerID is empty ");
            heyTapUPSResultCallback.onRegisterFailed("registerID is empty");
            return;
        }
        //注册成功
        heyTapUPSResultCallback.onRegisterSuccess(OplusConstants.PLATFORM_VV, registerID);
    }
}
