/*
 * Launches the account-side verification screen and inspects installed packages. startAccountApk
 * builds its intent from getAppInfo and from a Messenger that wraps the caller's Handler. Results
 * come back over that Messenger, including the failure reply sent when the launch throws.
 * getPkgName, checkHasMetaInfo and isIntentAvailable query the package manager, and hostIsUc feeds
 * getProductStr.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Messenger
import com.platform.usercenter.sdk.verifysystembasic.data.AppInfo
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "ApkInfoUtil"

internal object ApkInfoUtil {
    /**
     * Checks four packages in a fixed priority order and returns the first one that is installed.
     * If none is installed, it returns an empty string.
     */
    fun getPkgName(activity: Context): String {
        val applicationContext = activity.applicationContext
        return when {
            ApkInfoHelper.hasAPK(activity.applicationContext,
                ConstantProvider.packageNameNewUserCenterXor8
            ) -> ConstantProvider.packageNameNewUserCenterXor8
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.htPackageName) ->
                ConstantProvider.htPackageName
            ApkInfoHelper.hasAPK(applicationContext, ConstantProvider.greenPackageName) ->
                ConstantProvider.greenPackageName
            else -> if (ApkInfoHelper.hasAPK(activity.applicationContext,
                    ConstantProvider.redPackageName
                )
            ) {
                ConstantProvider.redPackageName
            } else {
                ""
            }
        }
    }

    fun getProductStr(context: Context): String {
        return if(hostIsUc(context)){
            "UC_VIP"
        }else{
            "ACCOUNT_VERIFY"
        }
    }

    /**
     * This is true only when this app's own package name equals the value that
     * ApkInfoHelper.getUcPackage returns.
     */
    fun hostIsUc(context: Context): Boolean {
        return ApkInfoHelper.getPackageName(context) == ApkInfoHelper.getUcPackage(context)
    }

    fun startAccountApk(
        intent: Intent,
        activity: Context,
        handler:Handler,
        param: VerifyBusinessParamConfig
    ) {
        val appInfo: AppInfo = getAppInfo(activity,"")
        intent.putExtra(ConstantProvider.extraNameAppInfoXor8, AppInfo.toJson(appInfo))
        intent.putExtra(Constant.KEY_VERIFY_PARAM,param)
        // The started activity can send results back through this Messenger, and they arrive on
        // the caller's handler.
        val messenger = Messenger(handler)
        intent.putExtra(Constant.KEY_MESSENGER, messenger)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (activity !is Activity) {
            //设置为新的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            activity.startActivity(intent)
        }catch (e:Exception){
            UCLogUtil.e(TAG, e)
            // A launch that throws is reported as VERIFY_RESULT_CODE_FAILED, with the exception
            // message, through the same messenger. This way the handler still hears back when the
            // activity never starts.
            SendMsgUtil.sendVerifyResultMessage(
                messenger,
                InnerVerifyResultData(code = Constant.VERIFY_RESULT_CODE_FAILED, msg = e.message),
                param.businessId,
                param.requestCode,
                param.operateType
            )
        }
    }

    /**
     * 获取包名及其内部版本号。
     *
     * @param context 上下文对象
     * @return 返回包名和对应的版本号
     */
    fun getAppInfo(context: Context,packageName: String?): AppInfo {
        // Both fields come from the given context's own package: its name and its version code.
        val appInfo = AppInfo()
        appInfo.packageName = context.packageName
        appInfo.appVersion = ApkInfoHelper.getVersionCode(context, context.packageName)
        return appInfo
    }

    /**
     * 检查申请验签方的配置信息
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkHasMetaInfo(context: Context, pkgName: String): Boolean {
        // An unknown pkgName makes getApplicationInfo throw NameNotFoundException, which reaches
        // the caller. A missing meta-data bundle or a missing verify_sdk_enable entry yields
        // false.
        val applicationInfo: ApplicationInfo =
            context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
        val verifySdkEnable: Boolean =
            applicationInfo.metaData?.getBoolean("verify_sdk_enable", false) ?: false
        UCLogUtil.i("verifySdkEnable=$verifySdkEnable")
        return verifySdkEnable // 为true，才接入
    }

    /**
     * A process-wide mutable value shared through this object, exposed to Java callers as a
     * static. It starts as an empty string.
     */
    @JvmStatic
    var reqPkgName: String = ""


    /**
     * 判断当前的接口是否可用
     */
    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.applicationContext.packageManager
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which
        // startActivity needs for implicit intents.
        val resolveInfo = packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) // 0x10000
        val size = resolveInfo?.size!!
        return size > 0
    }

}
