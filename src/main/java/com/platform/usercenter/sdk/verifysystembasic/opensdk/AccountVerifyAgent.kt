/*
 * Public entry for starting either the complete-information flow or the verify flow. Each method
 * tags the caller's config with an operate type, which SelectVerifyTypeStrategyFactory later reads
 * to choose CompleteStrategy or VerifyStrategy. It then sends the config either to an installed
 * account app that answers the verify action or to the in-process VerifyAgent. Both methods follow
 * the same steps and differ only in the operate type and log text; results reach the caller
 * through the given handler.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "AccountVerifyAgent"

@Keep
object AccountVerifyAgent {

    /**
     * 开始完成某些事情
     * @param activity Context 当前的语景
     * @param param VerifyBusinessParamConfig
     * @param handler Handler
     */
    @JvmStatic
    fun startCompleteForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        val pkgName = ApkInfoUtil.getPkgName(activity)
        val intentAction = ConstantProvider.verifyActionStr
        // The intent is limited to the package from ApkInfoUtil.getPkgName, so only that package
        // can answer the verify action.
        val intent = Intent(intentAction).apply {
            setPackage(pkgName)
        }
        // All three checks must pass to use the external app: the intent resolves, the package
        // carries the expected meta info, and the host is not the UC app itself; otherwise the
        // flow runs in this process.
        if (ApkInfoUtil.isIntentAvailable(activity, intent) &&
            ApkInfoUtil.checkHasMetaInfo(activity, pkgName) &&
            !ApkInfoUtil.hostIsUc(activity)
        ) {
            UCLogUtil.i(TAG, "startCompleteForResult apk")
            // The config handed on is built from param with operateType set to COMPLETE_TYPE,
            // whatever the caller put there; the same holds on the in-process path below.
            val config = param
                .newBuilder()
                .operateType("COMPLETE_TYPE")
                .create()
            ApkInfoUtil.startAccountApk(intent, activity, handler, config)
        } else {
            UCLogUtil.e(TAG, "startCompleteForResult")
            val config = param
                .newBuilder()
                .operateType("COMPLETE_TYPE")
                .create()
            VerifyAgent.startVerifyForResult(activity, config, handler)
        }
    }

    /**
     * 开始验证
     * @param activity Context 当前的语景
     * @param param VerifyBusinessParamConfig
     * @param handler Handler
     */
    @JvmStatic
    fun startOperateVerify(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        UCLogUtil.i(TAG, "startOperateVerify")
        val pkgName = ApkInfoUtil.getPkgName(activity)
        val intentAction = ConstantProvider.verifyActionStr
        val intent = Intent(intentAction).apply {
            setPackage(pkgName)
        }
        // Same three-part check as in startCompleteForResult; only the operate type written into
        // the config differs.
        if (ApkInfoUtil.isIntentAvailable(activity, intent) &&
            ApkInfoUtil.checkHasMetaInfo(activity, pkgName) &&
            !ApkInfoUtil.hostIsUc(activity)
        ) {
            UCLogUtil.i(TAG, "startVerifyForResult apk")
            val config = param
                .newBuilder()
                .operateType("VERIFY_TYPE")
                .create()
            ApkInfoUtil.startAccountApk(intent, activity, handler, config)
        } else {
            UCLogUtil.e(TAG, "startVerifyForResult")
            val config = param
                .newBuilder()
                .operateType("VERIFY_TYPE")
                .create()
            VerifyAgent.startVerifyForResult(activity, config, handler)
        }
    }
}
