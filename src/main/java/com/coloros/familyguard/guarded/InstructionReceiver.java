/*
 * Dispatches an instruction broadcast by its integer "type" extra, after dropping any intent whose
 * "instruction" string is empty. Type 10 sets the cached bind state and passes the parsed
 * instruction's data to InstructionUtil. Type 9 must first pass the privacy check, then goes to
 * one of three InstructionUtil handlers chosen by two boolean extras. Any other type is logged and
 * ignored.
 */
package com.coloros.familyguard.guarded;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.logging.Logger2;
import com.coloros.familyguard.common.utils.IntentExtraUtil;
import app.util2.GuardUtil;
import com.coloros.melrelio.common.utils.PrivacyUtils;
import com.coloros.familyguard.guarded.utils.GuardInfoCache;
import com.coloros.familyguard.guarded.utils.InstructionUtil;

/**
 * Receives guard instructions broadcast to the app and dispatches them by type.
 */
public class InstructionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra reads as 0, which matches neither branch below.
        int type = IntentExtraUtil.getIntExtra(intent, "type", 0);
        String instruction = IntentExtraUtil.getStringExtra(intent, "instruction");
        Logger2.info("InstructionReceiver", "onReceive(): type - " + type + ", instruction - " + instruction);
        // The emptiness check comes before any type test, so even a type-9 cancel request is
        // dropped when it carries no instruction.
        if (TextUtils.isEmpty(instruction)) {
            Logger2.warn("InstructionReceiver", "onReceive() data is empty !!!");
            return;
        }
        if (type == 9) {
            // The user's acceptance of the notice, as the app's declaration screen stores it (no screen built stores
            // the older "announce_verify").
            if (!PrivacyUtils.checkPrivacyPolicy()) {
                return;
            }
        }
        if (type == 10) {
            GuardInfoCache.setBindState(true);
            InstructionUtil.handleInstructionData(context, InstructionUtil.parseInstruction(instruction).data);
        } else if (type == 9) {
            // Compares the full class name of the top activity with this QR page, so any other
            // activity on top gives false.
            boolean isSelfForeground = TextUtils.equals(getForegroundActivityName(context), "com.coloros.familyguard.guarded.QRCodeGeneratePageActivity");
            boolean isException = IntentExtraUtil.getBooleanExtra(intent, "extra_exception", false);
            boolean cancelBindNotification = IntentExtraUtil.getBooleanExtra(intent, "cancel_bind_notification", false);
            Logger2.info("InstructionReceiver", "onReceive: isSelfForeground is "
                    + isSelfForeground + ", isException is " + isException
                    + ", cancelNotification is " + cancelBindNotification);
            // Exception takes priority over cancellation: with both extras true only
            // handleException runs, and handleBindInstruction runs only when both are false.
            if (isException) {
                InstructionUtil.handleException(context, instruction, isException);
            } else if (cancelBindNotification) {
                InstructionUtil.cancelBindNotification(context);
            } else {
                InstructionUtil.handleBindInstruction(context, instruction, isSelfForeground);
            }
        }
    }

    private static String getForegroundActivityName(Context context) {
        return GuardUtil.getTopActivityName(context);
    }
}
