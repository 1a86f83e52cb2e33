/*
 * Singleton that links the SDK's result callback to Firebase for registering and unregistering
 * this app's push token. init must run first to store the context and the shared
 * HeyTapUPSResultCallbackImpl. register and unRegister both need a stored platform code and return
 * quietly without one. Registration fetches the Firebase instance ID asynchronously and reports
 * the token or the failure through the callback, while unregistering and switching off both delete
 * the instance ID away from the calling thread.
 */
package com.heytap.ups.platforms.upsfcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.ups.callback.HeyTapUPSRegisterCallBack;
import com.heytap.ups.callback.HeyTapUPSResultCallback;
import com.heytap.ups.callback.HeyTapUPSResultCallbackImpl;
import com.heytap.ups.callback.HeyTapUPSUnRegisterCallback;
import com.heytap.ups.support.BackgroundExecutor2;
import com.heytap.ups.storage.HeyTapUPSPreferenceManager;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

/**
 * 全局的 manager ;
 * 负责 fcm 的注册与反注册
 */
public class HeyTapUPSFcmPushManager {

  private static final String TAG = HeyTapUPSFcmPushManager.class.getSimpleName();

  /**
   * The holder class is loaded on the first getInstance call, so the instance is created lazily,
   * and class initialisation by the JVM guarantees one instance across threads.
   */
  private static class HeyTapUPSFcmPushManagerInstanceHolder {

    private static HeyTapUPSFcmPushManager sInstance = new HeyTapUPSFcmPushManager();
  }

  public static HeyTapUPSFcmPushManager getInstance() {
    return HeyTapUPSFcmPushManagerInstanceHolder.sInstance;
  }

  private HeyTapUPSFcmPushManager() {
  }

  //Fcm 注册与反注册结果的回调
  private HeyTapUPSResultCallbackImpl mCallBack;

  private Context mAppContext;

  public HeyTapUPSResultCallback getHeyTapUPSResultCallback() {
    return mCallBack;
  }

  /**
   * 初始化UPS;
   *
   * @param context 应用的 Context
   */
  public void init(Context context,
      HeyTapUPSResultCallbackImpl callBack) throws Throwable {
    // Both fields are overwritten on each call, and register and unRegister use whatever was
    // stored last.
    mCallBack = callBack;
    mAppContext = context;
  }


  public void register(String appId, HeyTapUPSRegisterCallBack registerCallBack) throws Throwable {
    HeyTapUPSDebugLogUtils.d(TAG, "register begin");
    // The platform code is read before the async request and captured by the listener, so a
    // success report carries the code present when registration started.
    final String platformCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
    if (TextUtils.isEmpty(platformCode)) {
      HeyTapUPSDebugLogUtils.d("platformCode is null");
      return;
    }

    if (mCallBack == null) {
      HeyTapUPSDebugLogUtils.d("callBack is null");
      return;
    }

    // The app's callback is attached before the token request so that the listener's reports reach
    // it.
    mCallBack.setRegisterCallBack(mAppContext, appId, registerCallBack);

    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
          @Override
          public void onComplete(@NonNull Task<InstanceIdResult> task) {
            // On failure a log line is written and the callback is told.
            if (!task.isSuccessful()) {
              HeyTapUPSDebugLogUtils.d("getInstanceId failed",
                  task.getException().toString());
              mCallBack.onRegisterFailed("getInstanceId failed");
              return;
            }
            String token = task.getResult().getToken();
            HeyTapUPSDebugLogUtils.d("token:" + token);
            // An empty token counts as failure, so onRegisterSuccess only ever receives a
            // non-empty token.
            if (TextUtils.isEmpty(token)) {
              mCallBack.onRegisterFailed("Fcm Token 获取为空");
            } else {
              mCallBack.onRegisterSuccess(platformCode, token);
            }
          }
        });
  }


  //开关状态
  public void switchPushMessage(final boolean isEnabled) {
    HeyTapUPSDebugLogUtils.d("switchPushMessage start :" + isEnabled);
    // Enabling only turns auto-init back on and reports nothing to the callback.
    if (isEnabled) {
      //开启自动初始化
      FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    } else {
      //关闭时在后台删除实例 ID
      BackgroundExecutor2.execute(new Runnable() {
        @Override
        public void run() {
          // deleteInstanceId blocks on network work, so it runs on the background executor, and a
          // failure there is only logged.
          try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
          } catch (Throwable throwable) {
            HeyTapUPSDebugLogUtils.d("deleteInstanceId throwable :" + throwable.toString());
          }
        }
      });
    }
  }


  public void unRegister(HeyTapUPSUnRegisterCallback unRegisterCallBack) throws Throwable {
    final String platformCode = HeyTapUPSPreferenceManager.getInstance().getPlatFormCode();
    if (TextUtils.isEmpty(platformCode)) {
      return;
    }
    // Success is reported as soon as the deletion thread starts, not when it finishes, and a
    // failed deletion is only logged.
    deleteFcmToken();
    // The unregister callback is stored right before the success report that delivers to it.
    mCallBack.setUnRegisterCallBack(unRegisterCallBack);
    mCallBack.onUnregisterSuccess(platformCode);
  }


  private void deleteFcmToken() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (Throwable t) {
          HeyTapUPSDebugLogUtils.d(t.toString());
        }
      }
    }).start();
  }
}
