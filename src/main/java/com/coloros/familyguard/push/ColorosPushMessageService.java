/*
 * Receives push messages through the push SDK's service base class and logs each kind.
 * SptDataMessage also triggers an instruction query on a background thread. onCreate starts a
 * HandlerThread whose handler calls InstructionQueryHelper.query with the service context and 3.
 * Each SptDataMessage posts one message to that handler, so queries run one at a time and off the
 * caller's thread. onDestroy stops the thread.
 */
package com.coloros.familyguard.push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.logging.Logger2;
import com.coloros.familyguard.push.query.InstructionQueryHelper;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

/**
 *  ColorOS push消息接收服务
 */
public class ColorosPushMessageService extends PushService {

    private static final String TAG = "ColorosPushMessageService";

    private Context serviceContext;
    private HandlerThread workThread;
    private Handler workHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
        workThread = new HandlerThread(TAG);
        workThread.start();
        // The handler is bound to workThread's looper, so handleMessage runs on that thread and
        // never on the main thread.
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                InstructionQueryHelper.query(serviceContext, 3);
            }
        };
        Logger2.debug(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely delivers messages already due and then stops the looper; messages sent
        // afterwards are dropped.
        workThread.quitSafely();
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        Logger2.debug(TAG, "processMessage() CommandMessage: " + commandMessage.getContent());
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        Logger2.debug(TAG, "processMessage() AppMessage: " + appMessage.getContent());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        Logger2.debug(TAG, "processMessage() SptDataMessage: " + sptDataMessage.getContent());
        // The message carries no data and only signals that a query should run. Three
        // SptDataMessages arriving close together queue three separate queries.
        workHandler.sendMessage(workHandler.obtainMessage());
    }
}
