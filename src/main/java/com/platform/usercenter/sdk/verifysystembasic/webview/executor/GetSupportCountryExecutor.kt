/*
 * Answers the getCountryCallingCode web method of the verify_sys product by handing the request to
 * a lifecycle observer. executeDate parses the optional JSON arguments, then registers a
 * SupportCountryCallingCodeObserver on the hosting activity's lifecycle with the executor and
 * callback, so the reply comes from that observer rather than from here.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import androidx.fragment.app.FragmentActivity
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver
import com.platform.usercenter.sdk.verifysystembasic.webview.VerifySysWebExtConstant
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.core.IUwsFragmentInterface
import com.platform.usercenter.uws.core.UwsBaseExecutor
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor

/**
 * 获取支持国家接口
 *
 */
@JsApi(method = VerifySysWebExtConstant.GET_COUNTRY_CALLING_CODE, product = VerifySysWebExtConstant.PRODUCT)
@UwsSecurityExecutor(score = 60, permissionType = 3)
class GetSupportCountryExecutor : UwsBaseExecutor() {

    override fun executeDate(fragment: IUwsFragmentInterface?, jsApiObject: JsApiObject?, callback: IJsApiCallback?) {
        val json = jsApiObject?.asObject()
        UCLogUtil.i("GetSupportCountryExecutor done setResult ")
        // With no fragment or activity nothing is registered and the callback is never called; a
        // null jsApiObject passes a null json on.
        fragment?.activity?.let { activity: FragmentActivity ->
            activity.lifecycle.addObserver(SupportCountryCallingCodeObserver(json, activity, this, callback))
        }
    }
}
