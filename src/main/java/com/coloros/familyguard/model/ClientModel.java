package com.coloros.familyguard.model;

import android.content.Context;
import android.text.TextUtils;

import app.logging.Logger2;

import com.coloros.familyguard.common.utils.CipherUtils;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.melrelio.network.mode.bean.Clients;
import com.coloros.melrelio.network.mode.bean.ClientsWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in guardian's clients (followed members) for the older screens and push path: the list comes from the
 * server's client list (ApiRequest.queryClients), which also carries the guardian's secret key for CipherUtils.
 */
public final class ClientModel {
    private static final String TAG = "ClientModel";

    private static volatile ClientModel instance;

    private final Context context;
    private final ArrayList<FollowerInfo> followers = new ArrayList<>();

    private ClientModel(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ClientModel getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientModel.class) {
                if (instance == null) {
                    instance = new ClientModel(context);
                }
            }
        }
        return instance;
    }

    /**
     * Hands the guardian's secret key to CipherUtils, then calls back: at once when it is held, else once the client
     * list has brought it (the list is taken in too). The callback gets null when the list could not be had.
     */
    public static void getKey(final CipherUtils.KeyCallback callback) {
        String key = CipherUtils.getKey();
        if (!TextUtils.isEmpty(key)) {
            callback.onGetKey(key);
            return;
        }
        ApiRequest.getInstance().queryClients(new HashMap<>(), new RequestCallback<ClientsWrapper>() {
            @Override
            public void onSuccess(ClientsWrapper data) {
                if (instance != null) {
                    instance.takeClients(data);
                } else if (data != null) {
                    CipherUtils.setKey(data.getObserverSecretKey());
                }
                callback.onGetKey(CipherUtils.getKey());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger2.warn(TAG, "getKey() onFailed: " + errorCode + ", " + errorMsg);
                callback.onGetKey(null);
            }
        });
    }

    /** Fetches the client list again and replaces the followers held here. */
    public void syncClients(final int limitId) {
        syncClients(limitId, null);
    }

    public void syncClients(final int limitId, final RequestCallback<ArrayList<FollowerInfo>> callback) {
        Logger2.info(TAG, "syncClients() limitId = " + limitId);
        ApiRequest.getInstance().queryClients(new HashMap<>(), new RequestCallback<ClientsWrapper>() {
            @Override
            public void onSuccess(ClientsWrapper data) {
                takeClients(data);
                if (callback != null) {
                    callback.onSuccess(getFollowerList());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                handleRequestError(errorCode, errorMsg, "syncClients() ->");
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    private synchronized void takeClients(ClientsWrapper data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getObserverSecretKey())) {
            CipherUtils.setKey(data.getObserverSecretKey());
        }
        if (data.getList() == null) {
            return;
        }
        ArrayList<FollowerInfo> list = new ArrayList<>();
        for (Clients client : data.getList()) {
            FollowerInfo old = getFollowerInfo(client.getClientUdId());
            FollowerInfo info = old != null ? old : new FollowerInfo();
            info.openId = client.getClientUdId();
            info.teeDeviceId = client.getTeeDeviceId();
            info.name = client.getClientName();
            info.avatarUrl = client.getClientAvatar();
            info.phoneNo = CipherUtils.decrypt(client.getClientPhone());
            info.isAdmin = client.isAdmin();
            info.subscribedCategory = client.getSubcribedContent();
            list.add(info);
        }
        followers.clear();
        followers.addAll(list);
    }

    /** The follower with this client id, or null. */
    public synchronized FollowerInfo getFollowerInfo(String openId) {
        for (FollowerInfo info : followers) {
            if (TextUtils.equals(info.openId, openId)) {
                return info;
            }
        }
        return null;
    }

    /** A copy of the followers held now. */
    public synchronized ArrayList<FollowerInfo> getFollowerList() {
        return new ArrayList<>(followers);
    }

    /** The client's last known place, as an instruction reported it. */
    public synchronized void updatePosition(String openId, String position) {
        FollowerInfo info = getFollowerInfo(openId);
        if (info != null) {
            info.location = position;
        }
    }

    /** Logs a failed request of the older API with the caller's words. */
    public void handleRequestError(int errorCode, String errorMsg, String prefix) {
        Logger2.error(TAG, prefix + " errorCode = " + errorCode + ", errorMsg = " + errorMsg);
    }
}
