/*
 * Wraps the vivo PushClient and VUpsManager to get a push id and report it through the shared
 * HeyTapUPSResultCallbackImpl. init keeps the callback and context and initialises the client.
 * registerToken turns push on; once the state is 0 or 1, it reports the client's existing reg id,
 * or, when there is none, asks VUpsManager for a token using three auth strings. switchPushStatus
 * toggles push with this singleton as listener, and unRegister reports success straight from the
 * stored platform code. init must come first, since later calls use mAppContext and mCallBack.
 */
package com.heytap.ups.platforms.upsvv;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.ups.callback.HeyTapUPSResultCallback;
import com.heytap.ups.callback.HeyTapUPSResultCallbackImpl;
import com.heytap.ups.callback.HeyTapUPSUnRegisterCallback;
import com.heytap.ups.model.OplusConstants;
import com.heytap.ups.storage.HeyTapUPSPreferenceManager;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.ups.TokenResult;

/**
 * Singleton that is also its own IPushActionListener, so switchPushStatus adds and removes this
 * one instance.
 */
public class HeyTapUPSVPushManager implements IPushActionListener {

    private static final String TAG = HeyTapUPSVPushManager.class.getSimpleName();

    /**
     * Set by init; the vivo message receiver reads it through getCallBack to report reg ids.
     */
    private HeyTapUPSResultCallbackImpl mCallBack;

    /**
     * Used by registerToken and switchPushStatus, which take no context of their own.
     */
    private Context mAppContext;

    /**
     * Listener for switchPushStatus: states 0 and 1 are treated as success and anything else as
     * failure, and either case is only logged.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 0 || state == 1) {
            HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭成功" + state + " index");
        } else {
            HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭失败" + state + " index");
        }
    }

    private static class HeyTapUPSVPushManagerInstanceHolder {
        /**
         * Built once, on the first getInstance call, by the holder idiom.
         */
        private static HeyTapUPSVPushManager sInstance = new HeyTapUPSVPushManager();
    }

    private HeyTapUPSVPushManager() {

    }

    public static HeyTapUPSVPushManager getInstance() {
        return HeyTapUPSVPushManagerInstanceHolder.sInstance;
    }

    public HeyTapUPSResultCallback getCallBack() {
        return mCallBack;
    }

    /**
     * The context is kept for later calls that take none. The client's initialize() starts here,
     * and registerToken acts only on a later state change.
     */
    public void init(Context context, HeyTapUPSResultCallbackImpl callback) throws Throwable {
        HeyTapUPSDebugLogUtils.d(TAG, "init() will register sdk ");
        mCallBack = callback;
        mAppContext = context;
        PushClient.getInstance(context).initialize();
    }

    /**
     * 判断是否支持推送的接口
     */
    public boolean isSupportPush(Context context) {
        return PushClient.getInstance(context).isSupport();
    }

    public void registerToken(final String[] apiAuthInfo) throws Throwable {
        // Indexes 0, 1 and 2 are passed in order to VUpsManager.registerToken; a null or shorter
        // array, for example of length 2, only logs and returns, so no callback result follows.
        if (apiAuthInfo == null || apiAuthInfo.length < 3) {
            HeyTapUPSDebugLogUtils.d(TAG, "appApiAuthInfo length is error");
            return;
        }
        PushClient.getInstance(mAppContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0 || state == 1) {
                    HeyTapUPSDebugLogUtils.d(TAG, "registerToken startregisterToken star");
                    // An existing reg id is reported directly, with no VUpsManager request.
                    String regId = PushClient.getInstance(mAppContext).getRegId();
                    if (TextUtils.isEmpty(regId)) {
                        VUpsManager.getInstance().registerToken(mAppContext, apiAuthInfo[0], apiAuthInfo[1], apiAuthInfo[2], new UPSRegisterCallback() {
                            @Override
                            public void onResult(TokenResult tokenResult) {
                                // Return code 0 means success; any other code is appended to the
                                // failure message.
                                if (tokenResult.getReturnCode() == 0) {
                                    //登陆成功
                                    mCallBack.onRegisterSuccess(OplusConstants.PLATFORM_VV, tokenResult.getToken());
                                    HeyTapUPSDebugLogUtils.d(TAG, "vivo token " + tokenResult.getToken());
                                } else {
                                    //登陆失败
                                    mCallBack.onRegisterFailed("vivo注册失败 :" + tokenResult.getReturnCode());
                                }
                            }
                        });
                    } else {
                        HeyTapUPSDebugLogUtils.d(TAG, "registerToken() RegId : " + regId);
                        // Only this branch checks mCallBack for null; the VUpsManager branch calls
                        // it directly.
                        if (mCallBack != null) {
                            mCallBack.onRegisterSuccess(OplusConstants.PLATFORM_VV, regId);
                        }
                    }
                    HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭成功" + state + " index \n 是否支持广播推送" + PushClient.getInstance(mAppContext).isSupport());
                } else {
                    // Other states are only logged, so the caller gets no success or failure
                    // result.
                    HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭失败" + state + " index");
                }
            }
        });
    }

    public void switchPushStatus(boolean openOrNot) {
        if (openOrNot) {
            //打开推送开关
            HeyTapUPSDebugLogUtils.d(TAG, "switchPushStatus() open");
            PushClient.getInstance(mAppContext).turnOnPush(this);
        } else {
            HeyTapUPSDebugLogUtils.d(TAG, "switchPushStatus() close");
            // Turning push off reports through this instance's onStateChanged, which only logs.
            PushClient.getInstance(mAppContext).turnOffPush(this);
        }
    }

    /**
     * 反注册
     */
    public void unRegister(HeyTapUPSUnRegisterCallback callback) throws Throwable {
        // No vivo call is made: success is reported at once whenever a platform code is stored;
        // when it is empty, the callback is not even stored and gets no result.
        String tempPlatFormCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
        if (!TextUtils.isEmpty(tempPlatFormCode)) {
            mCallBack.setUnRegisterCallBack(callback);
            mCallBack.onUnregisterSuccess(tempPlatFormCode);
        }
    }
}
