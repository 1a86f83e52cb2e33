package com.coloros.familyguard.settings.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.coloros.familyguard.R;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;
import com.coloros.timemanagement.util.DisableTimeUtils;

/**
 * Toasts of the older guardian-settings screens, and the wait for an instruction's answer that those screens show a
 * toast for (an instruction is sent to the guarded phone, which accepts it: 6, rejects it: 5, or has not answered).
 */
public final class ToastUtils {
    /** Tries of fetchCommandResult while the instruction is still waiting, one a second. */
    private static final int MAX_TRIES = 10;
    private static final long RETRY_DELAY_MS = 1000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the server for the state of instruction [commandId] and hands it on once the guarded phone has answered,
     * or with the last state when it is still waiting after the tries.
     */
    public static void fetchCommandResult(final Context context, final long commandId,
                                          final RequestCallback<QueryCommandResult> callback) {
        fetch(commandId, callback, 1);
    }

    private static void fetch(final long commandId, final RequestCallback<QueryCommandResult> callback,
                              final int attempt) {
        ApiRequest.getInstance().queryCommandResult(commandId, new RequestCallback<QueryCommandResult>() {
            @Override
            public void onSuccess(QueryCommandResult data) {
                if (data != null && data.isWaiting() && attempt < MAX_TRIES) {
                    HANDLER.postDelayed(() -> fetch(commandId, callback, attempt + 1), RETRY_DELAY_MS);
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * The toast for an instruction's state: 6 done, 5 refused by the guarded phone, 4 sent and waiting; others say
     * nothing. [type] is the instruction's kind (8 change of followed content, 9 bind).
     */
    public static void showStatusMessage(Activity activity, int status, int type, String name, boolean showSuccess) {
        if (activity == null) {
            return;
        }
        int text;
        if (status == 6) {
            if (!showSuccess) {
                return;
            }
            text = type == 9 ? R.string.common_tip_bind_success : R.string.common_tip_modify_success;
        } else if (status == 5) {
            text = R.string.common_tip_rejected;
        } else if (status == 4) {
            text = R.string.common_tip_wait_for_answer;
        } else {
            return;
        }
        showToast(activity, activity.getString(text));
    }

    /** The toast for a request the server did not take: no answer at all (-1) is a network fault. */
    public static void showRequestError(Activity activity, int errorCode) {
        if (activity == null) {
            return;
        }
        showToast(activity, activity.getString(errorCode == -1 ? R.string.no_network : R.string.common_tip_request_failed));
    }

    /** The days of a repeat setting (bit per weekday) in words; the app's day names are the full ones. */
    public static String getRepeatDaysText(Context context, int days, boolean fullNames) {
        return DisableTimeUtils.formatWeekdays(context, days);
    }
}
