package com.coloros.sharescreen.request.config

import callback2.ResultCallback
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.OpenIdUtil
import com.coloros.sharescreen.request.RequestApplication
import com.coloros.sharescreen.request.SharePrefStore
import com.coloros.sharescreen.request.model.bean.Login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Only a blank vaId refreshes the stored duid. The work runs in the background and this returns at
 * once. The server knows the account by its token (the otoken cookie) and answers its own number,
 * which is stored as the source number of the applies and SMS invites.
 */
fun NetBuild.login(paramVaid:String) {
    GlobalScope.launch(Dispatchers.IO) {
        // 未传入vaId时重新获取duid
        if (paramVaid.isBlank()) {
            val spDuidTemp = OpenIdUtil.getDuid(RequestApplication.appContext)
            SharePrefStore.spDuid = spDuidTemp
        }
        val callback = object : ResultCallback<Login> {
            override fun onSuccess(data: Login?) {
                SharePrefStore.spSrcMobile = data?.mobile ?: ""
            }

            override fun onFailure(code: Int, message: String) {
                LogUtils.logWarn("LoginCoroutine", "login failed $code $message")
            }
        }
        val vaId = if (paramVaid.isBlank()) SharePrefStore.spDuid else paramVaid
        val checkResult = checkParams(mapOf("vaId" to vaId), callback, listOf("vaId"))
        if (checkResult.success) {
            postRequest("/assistance/observer/login", checkResult, callback, Login())
        }
    }
}
