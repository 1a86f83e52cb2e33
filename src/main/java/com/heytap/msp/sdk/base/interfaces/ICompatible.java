/*
 * Single-method contract: given a request, implementations answer through the supplied
 * CompatibleCallback.
 */
package com.heytap.msp.sdk.base.interfaces;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.sdk.base.callback.CompatibleCallback;

public interface ICompatible {
    void shouldUseApp(BaseRequest request, CompatibleCallback callback);
}
