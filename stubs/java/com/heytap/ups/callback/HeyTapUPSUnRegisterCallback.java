// Stand-in for the unified push SDK's (ups) unregister callback.
package com.heytap.ups.callback;

public interface HeyTapUPSUnRegisterCallback {
    void onUnRegisterFinished(boolean isSuccess, String platformCode);
}
