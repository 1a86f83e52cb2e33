// Stand-in for the unified push SDK's (ups) vendor result callback: stores the platform code and
// token a vendor reports and hands the result on, on the main thread, to the app's register or
// unregister callback.
package com.heytap.ups.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.ups.storage.HeyTapUPSPreferenceManager;

public class HeyTapUPSResultCallbackImpl implements HeyTapUPSResultCallback {
    private final Handler main = new Handler(Looper.getMainLooper());
    private HeyTapUPSRegisterCallBack registerCallBack;
    private HeyTapUPSUnRegisterCallback unRegisterCallBack;

    public synchronized void setRegisterCallBack(Context context, String packageName, HeyTapUPSRegisterCallBack callBack) {
        this.registerCallBack = callBack;
    }

    public synchronized void setUnRegisterCallBack(HeyTapUPSUnRegisterCallback callBack) {
        this.unRegisterCallBack = callBack;
    }

    @Override
    public void onRegisterSuccess(String platformCode, String token) {
        HeyTapUPSPreferenceManager.getInstance().setPlatFormCode(platformCode);
        HeyTapUPSPreferenceManager.getInstance().setRegisterId(token);
        HeyTapUPSRegisterCallBack callBack;
        synchronized (this) {
            callBack = registerCallBack;
        }
        if (callBack != null) {
            main.post(() -> callBack.onRegisterFinished(true, token));
        }
    }

    @Override
    public void onRegisterFailed(String reason) {
        HeyTapUPSRegisterCallBack callBack;
        synchronized (this) {
            callBack = registerCallBack;
        }
        if (callBack != null) {
            main.post(() -> callBack.onRegisterFinished(false, reason));
        }
    }

    @Override
    public void onUnregisterSuccess(String platformCode) {
        HeyTapUPSPreferenceManager.getInstance().setRegisterId(null);
        HeyTapUPSUnRegisterCallback callBack;
        synchronized (this) {
            callBack = unRegisterCallBack;
        }
        if (callBack != null) {
            main.post(() -> callBack.onUnRegisterFinished(true, platformCode));
        }
    }
}
