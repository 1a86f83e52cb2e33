// Stand-in for Vivo push's register callback (com.vivo.push.ups.UPSRegisterCallback).
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult tokenResult);
}
