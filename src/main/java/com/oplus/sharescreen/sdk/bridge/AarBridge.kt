/*
 * Reaches the screen-sharing request classes through Java reflection so the SDK can stop sharing,
 * report instruction upload results, read the sharing flag and add or remove sharing-change
 * listeners. Each reflective call in the companion catches Exception and only logs it, so a failed
 * lookup has no effect or falls back to the not-sharing code. The lazily created singleton holds
 * just a cached answer to whether the AAR agent class can be loaded.
 */
package com.oplus.sharescreen.sdk.bridge

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.sdk.util.SdkLog
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.RequestWrapper
import com.oplus.sharescreen.aar.ShareScreenAarAgent
import com.oplus.sharescreen.sdk.aidl.ISharingChangeListener
import com.oplus.sharescreen.sdk.bean.ResultCode
import com.oplus.sharescreen.sdk.bean.UploadInfo

/**
 * AarBridge描述：通过反射访问【AarAgent】中的接口
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal class AarBridge {

  companion object {

    private const val TAG = "AarBridge"
    private const val KEY_SDK_UPLOAD_INFO = "extra_sdk_upload_info"

    val instance: AarBridge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AarBridge() }

    /**
     * 停止分享
     */
    fun stopShare3() {
      try {
        // Looks up a parameterless method by this exact name; if it is missing,
        // NoSuchMethodException is only logged and sharing is not stopped.
        RequestWrapper::class.java.getDeclaredMethod("sdkStopShare").invoke(RequestWrapper::class.java)
      } catch (e: Exception) {
        SdkLog.error(TAG, "stopShare() Exception = $e")
      }
    }

    fun uploadInstructionState(bundle: Bundle) {
      try {
        // Int::class.java is the primitive int type, so the target signature must be (String,
        // String, int), in the same order as callPkg, instructionId and state below.
        RequestWrapper::class.java.getDeclaredMethod(
          "startSdkUploadResult", String::class.java,
          String::class.java,
          Int::class.java,
        ).apply {
          val uploadInfo = bundle.getParcelable<UploadInfo?>(KEY_SDK_UPLOAD_INFO)
          SdkLog.info(TAG, "uploadInstructionState() $uploadInfo")
          // When the bundle has no UploadInfo under the key, nothing is invoked and only the null
          // value is logged.
          uploadInfo?.apply {
            invoke(RequestWrapper::class.java, callPkg, instructionId, state)
          }
        }
      } catch (e: Exception) {
        SdkLog.error(TAG, "uploadInstructionState() Exception = $e")
      }
    }

    fun getAarSharingState(): Int {
      var result = ResultCode.NOT_SHARING.code
      try {
        RequestRecordInfo::class.java.run {
          // Reads a non-public field by forcing access; if the value is not a Boolean, the cast
          // fails, is caught, and the result stays NOT_SHARING.
          getDeclaredField("isSharing")
            .apply { isAccessible = true }
            .run {
              if (get(RequestRecordInfo::class.java) as Boolean) {
                result = ResultCode.SDK_IN_SHARING.code
              }
            }
        }
      } catch (e: Exception) {
        SdkLog.error(TAG, "getAarSharingState() Exception = $e")
      }
      SdkLog.info(TAG, "getAarSharingState() result=$result")
      return result
    }

    fun registerSharingChangeListener(listener: ISharingChangeListener) {
      try {
        RequestRecordInfo::class.java.getDeclaredMethod(
          "registerSharingChangeListener",
          ISharingChangeListener::class.java
        ).invoke(RequestRecordInfo::class.java, listener)
      } catch (e: Exception) {
        SdkLog.error(TAG, "registerSharingChangeListener() Exception = $e")
      }
    }

    fun unregisterSharingChangeListener(listener: ISharingChangeListener) {
      try {
        RequestRecordInfo::class.java.getDeclaredMethod(
          "unregisterSharingChangeListener",
          ISharingChangeListener::class.java
        ).invoke(RequestRecordInfo::class.java, listener)
      } catch (e: Exception) {
        SdkLog.error(TAG, "unregisterSharingChangeListener() Exception = $e")
      }
    }
  }

  /**
   * Null means the check has not run yet; after the first call the result is reused without
   * synchronization.
   */
  private var supportAar: Boolean? = null

  /**
   * 当前版本是否支持AAR
   */
  fun isSupportAarAgent(): Boolean {
    // The cached value is returned directly once set.
    return supportAar?.run { this } ?: kotlin.run {
      supportAar = try {
        // Touching the object loads the AAR agent class
        ShareScreenAarAgent
        true
      } catch (e: Exception) {
        SdkLog.error(TAG, "isSupportAarAgent() Exception = $e")
        false
      } catch (e: NoClassDefFoundError) {
        SdkLog.error(TAG, "isSupportAarAgent() Error = $e")
        false
      }.also {
        SdkLog.info(TAG, "isSupportAarAgent() supportAar=$it")
      }
      supportAar == true
    }
  }
}
