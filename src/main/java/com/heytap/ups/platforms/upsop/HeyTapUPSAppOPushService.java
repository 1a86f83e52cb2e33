/*
 * Receives data messages from the HeyTap push SDK by extending DataMessageCallbackService, passes
 * each to the base class and then logs it.
 */
package com.heytap.ups.platforms.upsop;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

/**
 * @desc 应用内开发推送消息接收
 */

public class HeyTapUPSAppOPushService extends DataMessageCallbackService {

    private static final String TAG = HeyTapUPSAppOPushService.class.getSimpleName();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // The base handling runs first, so the log line is written only after it returns.
        super.processMessage(context, dataMessage);
        HeyTapUPSDebugLogUtils.d(TAG, "processMessage " + " message" + dataMessage.toString());
    }
}
