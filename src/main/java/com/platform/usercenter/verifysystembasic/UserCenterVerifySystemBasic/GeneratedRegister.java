/*
 * Registers this module's web extension pieces: two JS API executors under the
 * verify_sys.getCountryCallingCode and verify_sys.call_biometric_task names, and the fragment
 * class for the verify_sys style. init has to run before a page uses these names so the registries
 * can resolve them.
 */
package com.platform.usercenter.verifysystembasic.UserCenterVerifySystemBasic;

import com.heytap.webview.extension.activity.StyleRegister;
import com.heytap.webview.extension.jsapi.JsApiRegister;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysBasicWebExtFragment;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.BiometricExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSupportCountryExecutor;

public final class GeneratedRegister {

    public static final void init() {
        JsApiRegister.INSTANCE.registerJsApiExecutor("verify_sys.getCountryCallingCode", GetSupportCountryExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("verify_sys.call_biometric_task", BiometricExecutor.class);
        StyleRegister.registerFragment("verify_sys", VerifySysBasicWebExtFragment.class);
    }
}
