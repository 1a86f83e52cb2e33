// Stand-in for the unified push SDK's (ups) register callback. On success the second argument
// carries the register id; on failure, the reason.
package com.heytap.ups.callback;

public interface HeyTapUPSRegisterCallBack {
    void onRegisterFinished(boolean isSuccess, String errorcode);
}
