package com.coloros.familyguard.push.query;

import android.content.Context;

import app.logging.Logger2;

import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.melrelio.network.mode.bean.InstructionWrapper;
import com.coloros.melrelio.network.mode.bean.Instructions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the instructions this user has not reported received and hands each to InstructionsHandler
 * (Message.what = its type, obj = the instruction), which reports the receipt and shows it. A push asks with a few
 * tries (query); the poll of QueryInstructionService asks once per round (queryAllUnhandled).
 */
public final class InstructionQueryHelper {
    private static final String TAG = "InstructionQueryHelper";

    private InstructionQueryHelper() {
    }

    /** One query, no further try on failure. */
    public static void queryAllUnhandled(Context context) {
        query(context, 0);
    }

    private static void handOn(List<Instructions> list) {
        InstructionsHandler handler = InstructionsHandler.getInstance();
        for (Instructions instructions : list) {
            handler.obtainMessage(instructions.getType(), instructions).sendToTarget();
        }
    }

    /** Queries; a failed query is tried again, up to [retryTimes] more times. */
    public static void query(final Context context, final int retryTimes) {
        ApiRequest.getInstance().queryUnhandledInstructions(new RequestCallback<InstructionWrapper>() {
            @Override
            public void onSuccess(InstructionWrapper data) {
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    return;
                }
                Logger2.info(TAG, "query() unhandled: " + data.getList().size());
                // The notices and request screens name the client from the followers: they are taken first.
                ClientModel.getInstance(context).syncClients(0, new RequestCallback<ArrayList<FollowerInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<FollowerInfo> followers) {
                        handOn(data.getList());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        handOn(data.getList());
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (retryTimes > 0) {
                    query(context, retryTimes - 1);
                } else {
                    ClientModel.getInstance(context).handleRequestError(errorCode, errorMsg, "queryUnhandled() ->");
                }
            }
        });
    }
}
