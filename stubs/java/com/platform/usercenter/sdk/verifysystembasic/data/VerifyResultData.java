// Stand-in for the account verification SDK's (verifysystembasic) result: what a
// verification sends back to its caller (code, message, ticket, session and request ids), serialized to JSON.
package com.platform.usercenter.sdk.verifysystembasic.data;

public class VerifyResultData {
    public String code;
    public String msg;
    public String ticket;
    public String sessionId;
    public String requestId;

    public VerifyResultData(String code, String msg, String ticket, String sessionId, String requestId) {
        this.code = code;
        this.msg = msg;
        this.ticket = ticket;
        this.sessionId = sessionId;
        this.requestId = requestId;
    }
}
