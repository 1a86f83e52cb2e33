/*
 * Connects Huawei HMS token calls to the shared UPS result callback. A lazily created singleton
 * keeps the HeyTapUPSResultCallbackImpl given to init. registerToken and unRegisterToken first
 * store their own callback on it, then start a background thread that asks HmsInstanceId to fetch
 * or delete a token, using the app id read from the AGConnect config, and reports the outcome
 * through that callback. The HMS message service gets the same callback through
 * getHeyTapUPSResultCallback to report refreshed tokens. init must run before registerToken or
 * unRegisterToken, since both call mCallBack without a null check.
 */
package com.heytap.ups.platforms.upshw;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.ups.callback.HeyTapUPSRegisterCallBack;
import com.heytap.ups.callback.HeyTapUPSResultCallback;
import com.heytap.ups.callback.HeyTapUPSResultCallbackImpl;
import com.heytap.ups.callback.HeyTapUPSUnRegisterCallback;
import com.heytap.ups.storage.HeyTapUPSPreferenceManager;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HeyTapUPSHwPushManager {
    private static final String TAG = HeyTapUPSHwPushManager.class.getSimpleName();

    private HeyTapUPSResultCallbackImpl mCallBack;

    /**
     * Holder idiom: sInstance is built when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialisation makes that happen once.
     */
    private static class HeyTapUPSHwPushManagerInstanceHolder {
        private static HeyTapUPSHwPushManager sInstance = new HeyTapUPSHwPushManager();
    }

    private HeyTapUPSHwPushManager() {
    }

    public static HeyTapUPSHwPushManager getInstance() {
        return HeyTapUPSHwPushManagerInstanceHolder.sInstance;
    }


    public HeyTapUPSResultCallback getHeyTapUPSResultCallback() {
        return mCallBack;
    }

    /**
     * Only keeps the callback; a second call replaces it, so later results go to the newest one.
     */
    public void init(Application application, HeyTapUPSResultCallbackImpl callback) throws Throwable {
        this.mCallBack = callback;
    }


    public void registerToken(Context context, String packageName, HeyTapUPSRegisterCallBack heyTapUPSRegisterCallBack) throws Throwable {
        HeyTapUPSDebugLogUtils.d(TAG, "registerToken() begin");
        // The register callback is stored before getToken starts its thread, because the thread
        // may report a result as soon as it runs.
        mCallBack.setRegisterCallBack(context, packageName, heyTapUPSRegisterCallBack);
        getToken(context);
    }

    public void unRegisterToken(Context context, String packageName, HeyTapUPSUnRegisterCallback callback) throws Throwable {
        HeyTapUPSDebugLogUtils.d(TAG, "unRegisterToken() " + packageName + " begin");
        // Stored before deleteToken for the same reason: the worker thread reports through
        // mCallBack as soon as the delete returns.
        mCallBack.setUnRegisterCallBack(callback);
        deleteToken(context);
    }

    /**
     * Only logs; the Huawei path changes no push state here.
     */
    public void switchPushStatus(boolean openOrNot) {
        HeyTapUPSDebugLogUtils.d(TAG, "switchPushStatus() enableOrNot :" + openOrNot + " begin");
    }


    /**
     * 删除 Huawei Token
     */
    private void deleteToken(final Context context) {
        // Token calls block, so they run on a new thread. Success is reported with the stored
        // platform code; an ApiException here is only logged, as the result callback takes no
        // unregister failure.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Read inside the thread, so the code reported is whatever is stored when the
                    // thread runs, not when registerToken was called.
                    String tempPlatFormCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                    HeyTapUPSDebugLogUtils.d(TAG, "token deleted successfully");
                    mCallBack.onUnregisterSuccess(tempPlatFormCode);
                } catch (ApiException e) {
                    HeyTapUPSDebugLogUtils.d(TAG, "deleteToken failed." + e);
                }
            }
        }.start();
    }

    /**
     * 获取HuaweiToken
     */
    private void getToken(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String tempPlatFormCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    // Blocking call; a failure arrives as ApiException and goes to the catch
                    // below.
                    String hwToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    HeyTapUPSDebugLogUtils.d(TAG, "get token: " + hwToken);
                    // An empty token is reported as a failure. An ApiException is reported as a
                    // failure too.
                    if (!TextUtils.isEmpty(hwToken)) {
                        //将token返回
                        mCallBack.onRegisterSuccess(tempPlatFormCode, hwToken);
                    } else {
                        mCallBack.onRegisterFailed("Hw Token 获取为空");
                    }
                } catch (ApiException e) {
                    HeyTapUPSDebugLogUtils.e(TAG, "get token failed, " + e);
                    // The exception text is appended, so the caller sees the HMS error in the
                    // failure message.
                    mCallBack.onRegisterFailed("get token failed, " + e);
                }
            }
        }.start();
    }
}
