// Stand-in for the unified push SDK's (ups) vendor result callback: each vendor platform reports
// its token (or failure) here.
package com.heytap.ups.callback;

public interface HeyTapUPSResultCallback {
    void onRegisterSuccess(String platformCode, String token);

    void onRegisterFailed(String reason);

    void onUnregisterSuccess(String platformCode);
}
