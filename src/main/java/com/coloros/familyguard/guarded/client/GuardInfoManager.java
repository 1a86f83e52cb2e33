package com.coloros.familyguard.guarded.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.logging.Logger2;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.melrelio.network.mode.bean.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The guarded phone's side of the guard service: its guardians, the QR code a guardian binds with, and its answers to
 * the guardians' instructions, asked of the app server through ApiRequest. The service is the signed-in account's
 * server session: connected while the app holds a user token. Observers (the guard-info and QR screens, while open)
 * get the answers on the main thread, and are told when the service connects.
 */
public final class GuardInfoManager {
    private static final String TAG = "GuardInfoManager";

    private static volatile GuardInfoManager instance;

    private final List<GuardInfoObserver> observers = new CopyOnWriteArrayList<>();

    private boolean connected;

    private GuardInfoManager() {
        final MutableLiveData<String> token = SingletonRepository.Companion.getInstance().getUserToken();
        connected = !TextUtils.isEmpty(token.getValue());
        new Handler(Looper.getMainLooper()).post(() -> token.observeForever(value -> {
            boolean nowConnected = !TextUtils.isEmpty(value);
            if (nowConnected && !connected) {
                Logger2.info(TAG, "guard service connected");
                for (GuardInfoObserver observer : observers) {
                    observer.onRemoteServiceConnection();
                    observer.onUpdate();
                }
            }
            connected = nowConnected;
        }));
    }

    public static GuardInfoManager getInstance() {
        if (instance == null) {
            synchronized (GuardInfoManager.class) {
                if (instance == null) {
                    instance = new GuardInfoManager();
                }
            }
        }
        return instance;
    }

    public void registerObserver(GuardInfoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(GuardInfoObserver observer) {
        observers.remove(observer);
    }

    public boolean isServiceConnected() {
        return !TextUtils.isEmpty(SingletonRepository.Companion.getInstance().getUserToken().getValue());
    }

    /** Asks for this phone's guardians; the observers get them (onObservers). */
    public void queryClients() {
        ApiRequest.getInstance().queryGuards(new RequestCallback<ArrayList<GuardInfo>>() {
            @Override
            public void onSuccess(ArrayList<GuardInfo> data) {
                ArrayList<GuardInfo> list = data == null ? new ArrayList<>() : data;
                Logger2.info(TAG, "queryClients() guards: " + list.size());
                for (GuardInfoObserver observer : observers) {
                    observer.onObservers(list);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger2.warn(TAG, "queryClients() failed: " + errorCode + ", " + errorMsg);
            }
        });
    }

    /** Asks for a new QR code; the observers get its text (onQrReply), null when it can't be had. */
    public void requestQrCode() {
        ApiRequest.getInstance().createQrCode(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                for (GuardInfoObserver observer : observers) {
                    observer.onQrReply(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger2.warn(TAG, "requestQrCode() failed: " + errorCode + ", " + errorMsg);
                for (GuardInfoObserver observer : observers) {
                    observer.onQrReply(null);
                }
            }
        });
    }

    /** Reports this phone's answer to a guardian's instruction (6 accepted, others not). */
    public void sendInstructionResult(int instructionId, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("instructionId", instructionId);
        params.put("status", status);
        params.put("data", "");
        ApiRequest.getInstance().uploadCommand(params, new RequestCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode data) {
                Logger2.info(TAG, "sendInstructionResult() " + instructionId + " -> " + status);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger2.warn(TAG, "sendInstructionResult() failed: " + errorCode + ", " + errorMsg);
            }
        });
    }
}
