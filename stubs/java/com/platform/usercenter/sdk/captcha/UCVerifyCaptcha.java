// Stand-in for the account platform captcha library. Captchas are solved by a person in the
// platform's captcha dialog, which this host lacks: a started captcha ends as cancelled (message
// 111 with a failed result and reason CAPTCHA_VERIFY_FAIL_REASON_CANCLE), so the check is never
// passed.
package com.platform.usercenter.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class UCVerifyCaptcha {
    public static final int MSG_CAPTCHA_RESULT = 111;
    public static final String FAIL_REASON_CANCEL = "CAPTCHA_VERIFY_FAIL_REASON_CANCLE";

    private static final UCVerifyCaptcha INSTANCE = new UCVerifyCaptcha();

    public static class UCCaptchaVerifyResult {
        public boolean success;
        public String result;
        public String failReson;

        public UCCaptchaVerifyResult(boolean success, String result, String failReson) {
            this.success = success;
            this.result = result;
            this.failReson = failReson;
        }
    }

    private UCVerifyCaptcha() {
    }

    public static UCVerifyCaptcha getVerifyCaptcha() {
        return INSTANCE;
    }

    public void startCaptchaDialogActivity(Context context, Handler handler, int dialogSize, String html, boolean cancelable) {
        if (handler != null) {
            Message message = Message.obtain(handler, MSG_CAPTCHA_RESULT,
                    new UCCaptchaVerifyResult(false, null, FAIL_REASON_CANCEL));
            handler.sendMessage(message);
        }
    }
}
