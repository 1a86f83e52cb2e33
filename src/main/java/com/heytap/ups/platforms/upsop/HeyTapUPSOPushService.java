/*
 * Receives data messages through the SDK's compatible callback service, passes them to the base
 * class with the application context, and logs each message.
 */
package com.heytap.ups.platforms.upsop;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.heytap.ups.utils.HeyTapUPSDebugLogUtils;

public class HeyTapUPSOPushService extends CompatibleDataMessageCallbackService {

    private static final String TAG = HeyTapUPSOPushService.class.getSimpleName();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Hands on the application context instead of the service's own context.
        super.processMessage(context.getApplicationContext(), dataMessage);
        HeyTapUPSDebugLogUtils.d(TAG, "processMessage " + " message" + dataMessage.toString());
    }
}
