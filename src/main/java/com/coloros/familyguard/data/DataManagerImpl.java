package com.coloros.familyguard.data;

import android.content.Context;

import app.logging.Logger2;

import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.view.MainView;
import com.coloros.melrelio.common.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * The older main screen's presenter: the followers are ClientModel's (the guardian's client list on the server); a
 * load or fetch syncs them and tells the screen; with no follower the screen shows one sample page.
 */
public class DataManagerImpl implements DataManager {
    private static final String TAG = "DataManagerImpl";

    private final Context context;
    private MainView view;
    private ArrayList<FollowerInfo> followers = new ArrayList<>();

    public DataManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MainView view) {
        this.view = view;
    }

    @Override
    public void loadLocalData() {
        followers = ClientModel.getInstance(context).getFollowerList();
    }

    @Override
    public void loadData() {
        syncFollowers("loadData()", true, () -> view.onLoadStart());
    }

    @Override
    public void fetchAllInfo() {
        syncFollowers("fetchAllInfo()", false, () -> {
            if (followers.isEmpty()) {
                view.jumpToSamplePage();
            } else {
                for (int i = 0; i < followers.size(); i++) {
                    view.refreshCard(i);
                }
            }
            view.onLoadComplete();
        });
    }

    /**
     * Offline, the screen says so; else the followers are synced from the server. On success (a screen attached) they
     * are reloaded, the screen refreshed and onSynced run; on failure the screen's load ends (refreshed first when
     * refreshOnFailure).
     */
    private void syncFollowers(final String caller, final boolean refreshOnFailure, final Runnable onSynced) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onRefreshNoNetwork();
            }
            return;
        }
        ClientModel.getInstance(context).syncClients(-1, new RequestCallback<ArrayList<FollowerInfo>>() {
            @Override
            public void onSuccess(ArrayList<FollowerInfo> data) {
                if (view == null) {
                    return;
                }
                loadLocalData();
                view.onRefreshData();
                onSynced.run();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger2.error(TAG, caller + " failed: " + errorCode + ", " + errorMsg);
                if (view != null) {
                    if (refreshOnFailure) {
                        view.onRefreshData();
                    }
                    view.onLoadComplete();
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public ArrayList<FollowerInfo> getFollowerList() {
        ArrayList<FollowerInfo> list = new ArrayList<>(followers);
        if (list.isEmpty()) {
            FollowerInfo sample = new FollowerInfo();
            sample.isSample = true;
            list.add(sample);
        }
        return list;
    }

    @Override
    public int getPageCount() {
        return getFollowerList().size();
    }

    @Override
    public int getPointCount() {
        return getFollowerList().size();
    }
}
