// Stand-in for the unified push SDK's (ups) unregister result, as the in-tree
// HeyTapUPSResultDataUtils parses it from the push server's answer.
package com.heytap.ups.model.result;

public class HeyTapUPSUnRegisterResult {
    private int code;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
