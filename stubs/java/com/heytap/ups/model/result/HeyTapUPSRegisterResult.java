// Stand-in for the unified push SDK's (ups) register result, as the in-tree
// HeyTapUPSResultDataUtils parses it from the push server's answer.
package com.heytap.ups.model.result;

public class HeyTapUPSRegisterResult {
    private int code;
    private String message;
    private String upsRegisterID;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpsRegisterID() {
        return upsRegisterID;
    }

    public void setUpsRegisterID(String upsRegisterID) {
        this.upsRegisterID = upsRegisterID;
    }
}
