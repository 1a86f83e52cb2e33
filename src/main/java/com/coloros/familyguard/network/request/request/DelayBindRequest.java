package com.coloros.familyguard.network.request.request;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.settings.utils.ToastUtils;
import com.coloros.melrelio.network.mode.bean.QueryCommandResult;

/**
 * A bind the guarded phone had not answered yet (status 4): waits for the bind instruction's answer and tells the
 * observer whether it was accepted (status 6). A cancelled request tells nothing.
 */
public class DelayBindRequest {
    private final Context context;
    private volatile boolean cancelled;

    public DelayBindRequest(Context context) {
        this.context = context;
    }

    public void request(long instructionId, final Observer<Boolean> observer) {
        ToastUtils.fetchCommandResult(context, instructionId, new RequestCallback<QueryCommandResult>() {
            @Override
            public void onSuccess(QueryCommandResult data) {
                if (!cancelled) {
                    observer.onChanged(data != null && data.getStatus() == 6);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (!cancelled) {
                    observer.onChanged(false);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
