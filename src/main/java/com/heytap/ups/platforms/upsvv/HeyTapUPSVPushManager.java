package com.heytap.ups.platforms.upsvv;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.ups.callback.HeyTapUPSResultCallback;
import com.heytap.ups.callback.HeyTapUPSResultCallbackImpl;
import com.heytap.ups.callback.HeyTapUPSUnRegisterCallback;
import com.heytap.ups.model.OplusConstants;
import com.heytap.ups.storage.HeyTapUPSPreferenceManager;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

import pushclient.StateChangeListener;
import pushclient.FamilyInfoProvider;

import pushregister.ScheduleItem;
import pushregister.ScheduleSection;
import pushregister.RegisterResult;

/**
 * Singleton that is also its own StateChangeListener, so switchPushStatus adds and removes this
 * one instance.
 */
public class HeyTapUPSVPushManager implements StateChangeListener {

    private static final String TAG = HeyTapUPSVPushManager.class.getSimpleName();

    private HeyTapUPSResultCallbackImpl mCallBack;

    private Context mAppContext;

    @Override
    public void onStateChanged(int state) {
        // States 0 and 1 count as success. Any other value is logged as a failure.
        if (state == 0 || state == 1) {
            HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭成功" + state + " index");
        } else {
            HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭失败" + state + " index");
        }
    }

    private static class HeyTapUPSVPushManagerInstanceHolder {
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
     * The context is kept for later calls that take none. The provider's register() starts here,
     * and registerToken acts only on a later state change.
     */
    public void init(Context context, HeyTapUPSResultCallbackImpl callback) throws Throwable {
        HeyTapUPSDebugLogUtils.d(TAG, "init() will register sdk ");
        mCallBack = callback;
        mAppContext = context;
        FamilyInfoProvider.getInstance(context).register();
    }

    /**
     * 判断是否支持推送的接口
     */
    public boolean isSupportPush(Context context) {
        return FamilyInfoProvider.getInstance(context).isSupportPush();
    }

    public void registerToken(final String[] apiAuthInfo) throws Throwable {
        if (apiAuthInfo == null || apiAuthInfo.length < 3) {
            HeyTapUPSDebugLogUtils.d(TAG, "appApiAuthInfo length is error");
            return;
        }
        // Each call adds a new listener, so repeated calls can each report a result when a state
        // change arrives.
        FamilyInfoProvider.getInstance(mAppContext).addStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0 || state == 1) {
                    HeyTapUPSDebugLogUtils.d(TAG, "registerToken startregisterToken star");
                    String regId = FamilyInfoProvider.getInstance(mAppContext).getRegId();
                    // With no stored reg id, a new registration uses entries 0 to 2 of apiAuthInfo
                    // in order. Otherwise the existing id is reported as success without
                    // registering again.
                    if (TextUtils.isEmpty(regId)) {
                        ScheduleSection.getInstance().register(mAppContext, apiAuthInfo[0], apiAuthInfo[1], apiAuthInfo[2], new ScheduleItem() {
                            @Override
                            public void onResult(RegisterResult registerResult) {
                                // Code 0 is success. Any other code is put into the failure
                                // message.
                                if (registerResult.getCode() == 0) {
                                    //登陆成功
                                    mCallBack.onRegisterSuccess(OplusConstants.PLATFORM_VV, registerResult.getToken());
                                    HeyTapUPSDebugLogUtils.d(TAG, "vivo token " + registerResult.getToken());
                                } else {
                                    //登陆失败
                                    mCallBack.onRegisterFailed("vivo注册失败 :" + registerResult.getCode());
                                }
                            }
                        });
                    } else {
                        HeyTapUPSDebugLogUtils.d(TAG, "registerToken() RegId : " + regId);
                        if (mCallBack != null) {
                            mCallBack.onRegisterSuccess(OplusConstants.PLATFORM_VV, regId);
                        }
                    }
                    HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭成功" + state + " index \n 是否支持广播推送" + FamilyInfoProvider.getInstance(mAppContext).isSupportPush());
                } else {
                    HeyTapUPSDebugLogUtils.d(TAG, "VIVO 打开或关闭失败" + state + " index");
                }
            }
        });
    }

    public void switchPushStatus(boolean openOrNot) {
        if (openOrNot) {
            //打开推送开关
            HeyTapUPSDebugLogUtils.d(TAG, "switchPushStatus() open");
            // Opening adds this instance as a listener and closing removes the same instance, so
            // both use this singleton.
            FamilyInfoProvider.getInstance(mAppContext).addStateChangeListener(this);
        } else {
            HeyTapUPSDebugLogUtils.d(TAG, "switchPushStatus() close");
            FamilyInfoProvider.getInstance(mAppContext).removeStateChangeListener(this);
        }
    }

    /**
     * 反注册
     */
    public void unRegister(HeyTapUPSUnRegisterCallback callback) throws Throwable {
        // No platform call is made. With a stored platform code, success is reported at once. With
        // an empty code, the callback is never called.
        String tempPlatFormCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
        if (!TextUtils.isEmpty(tempPlatFormCode)) {
            mCallBack.setUnRegisterCallBack(callback);
            mCallBack.onUnregisterSuccess(tempPlatFormCode);
        }
    }
}
