package com.coloros.sharescreen.request.config

import com.coloros.sharescreen.common.utils.OpenIdUtil
import com.coloros.sharescreen.request.RequestApplication
import com.coloros.sharescreen.request.RequestSP

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Only a blank vaId refreshes the stored duid. The work runs in the background and this returns at
 * once.
 */
fun NetBuild.login(paramVaid:String) {
    GlobalScope.launch(Dispatchers.IO) {
        // 未传入vaId时重新获取duid
        if (paramVaid.isBlank()) {
            val spDuidTemp = OpenIdUtil.getDuid(RequestApplication.appContext)
            RequestSP.spDuid = spDuidTemp
        }
    }
}
