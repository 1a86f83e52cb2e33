// Stand-in for the push SDK's (msp push) result callback: the register id, or an error code.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
