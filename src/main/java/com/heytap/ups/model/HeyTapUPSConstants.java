/*
 * Holds fixed values shared by the push SDK: a hex radix, key-name strings grouped in annotation
 * interfaces (platform permission flags, platform API credentials, preference entries) and the
 * success and failure result codes. It also keeps one mutable flag, the test-mode switch, which
 * starts from TestConfig when the class loads. changeModel flips the flag and isTestModel reads
 * it, so every caller in the process sees the same current value.
 */
package com.heytap.ups.model;

import androidx.annotation.Keep;

import com.heytap.ups.base.TestConfig;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

/**
 * 几个比较固定的变量
 */
public class HeyTapUPSConstants {

  /**
   * 十六进制
   */
  public static final int HEY_TAP_UPS_NUM_HEX = 16;

  private static final String TAG = HeyTapUPSConstants.class.getSimpleName();

  private static boolean isTestModel = TestConfig.TEST_MODEL;

  /**
   * 签名 Key
   */
  private static final String mRequestSignSecretKey = "";

  /**
   * 修改当前 model
   */
  public static boolean changeModel() {
    // Each call inverts the flag, so two calls restore the starting value; the new value is logged
    // and returned.
    isTestModel = !isTestModel;
    HeyTapUPSDebugLogUtils.d(TAG, "当前 model :" + isTestModel);
    return isTestModel;
  }

  /**
   * 获取签名 Key
   */
  public static String getSignKey() {
    return mRequestSignSecretKey;
  }

  /**
   * 是否是测试环境
   */
  public static boolean isTestModel() {
    return isTestModel;
  }

  /**
   * 各推送平台是否允许使用的 Key
   */
  @Keep
  public @interface HeyTapUPSAllowPlatform {

    String IS_ALLOW_HW = "IS_ALLOW_HW";

    String IS_ALLOW_VV = "IS_ALLOW_VV";

    String IS_ALLOW_XM = "IS_ALLOW_XM";

    String IS_ALLOW_FCM = "IS_ALLOW_FCM";

  }

  /**
   * 各平台 API Key 的名称
   */
  public @interface HeyTapUPSApiKeyName {

    String OPLUS_API_KEY = "com.oplus.push.app_key";

    String OPLUS_API_SECRET = "com.oplus.push.app_secret";

    String VIVO_API_ID = "com.vivo.push.app_id";

    String VIVO_API_KEY = "com.vivo.push.api_key";

    String VIVO_API_SECRET = "com.vivo.push.app_secret";

    String XIAOMI_API_ID = "com.xiaomi.push.app_id";

    String XIAOMI_API_KEY = "com.xiaomi.push.app_key";

  }

  /**
   * 偏好存储所用的 Key
   */
  public @interface HeytapUPSPrefsName {

    String PLATFORM_CODE = "sdk_platform_code";

    String APP_REGISTER_ID = "app_register_id";

    String APP_UPS_APPKEY = "app_ups_appkey";

  }

  //请求返回的结果码
  public @interface HeyTapUPSHttpResultCode {

    /**
     * 成功
     */
    int HTTP_SUCCESS = 0;
    /**
     * 请求失败
     */
    int HTTP_ERROR = -1;
  }

}
