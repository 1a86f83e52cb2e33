/*
 * Polls for unhandled instructions on the IntentService worker thread. For each intent it loops
 * for up to 20 minutes, sleeping 2 seconds and then calling
 * InstructionQueryHelper.queryAllUnhandled. A static volatile running flag ends the loop early
 * when false; onCreate sets it, onDestroy clears it, and setRunning can change it. An exception in
 * one round is logged and polling continues.
 */
package com.coloros.familyguard.push.query;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger2;

/**
 * IntentService，轮询指令接口
 */
public class QueryInstructionService extends IntentService {
    private static final String TAG = "QueryInstructionService";
    /**
     * The field is static so other code can stop polling with setRunning(false), and volatile so
     * the worker thread sees that change.
     */
    private static volatile boolean running = false;

    private long startTime;

    public QueryInstructionService() {
        super("QueryInstructionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "onCreate()");
        running = true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger2.debug(TAG, "onStart()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy()");
        running = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger2.info(TAG, "onHandleIntent()");
        // The start time is reset for each intent, so every queued intent gets its own 20-minute
        // window.
        startTime = System.currentTimeMillis();
        // 20 * 60 * 1000 is 1,200,000 ms, or 20 minutes; at 2 s per round this gives about 600
        // queries at most.
        while (running && System.currentTimeMillis() - startTime < 20 * 60 * 1000) {
            try {
                Thread.sleep(2 * 1000);
                queryUnhandled(this);
            } catch (Exception e) {
                Logger2.error(TAG,"onHandleIntent() e: " + e);
            }
        }
    }

    private void queryUnhandled(final Context context) {
        // The flag is checked again after the sleep, so a stop requested during the 2-second wait
        // skips that round's query.
        if (!running) {
            Logger2.debug(TAG, "sStop==true, getAllUnhandled() return.");
            return;
        }
        InstructionQueryHelper.queryAllUnhandled(context);
    }

    /**
     * 设置service 运行
     * @param running 是否运行
     */
    public static void setRunning(boolean running) {
        QueryInstructionService.running = running;
    }

    /**
     * 获取service的运行状态
     * @return boolean 运行状态
     */
    public static boolean isRunning() {
        return running;
    }
}
