/*
 * Caches a follower's step count, battery percent and location as JSON in preferences, under the
 * key userId + keySuffix and stamped with the time of saving. storageFollowerInfo writes the
 * entry. getLocalStorage copies it back into the follower, and getLocalStorageInfoTime returns its
 * stamp.
 */
package com.coloros.familyguard.model;

import android.text.TextUtils;

import com.coloros.familyguard.common.utils.prefs.PreferenceHelper;
import com.google.gson.Gson;

public class ClientInfo {
    public int mStepCount;

    public int mPowerPercent;

    public String mLocation;

    public long mDataGenerateTime;

    public static void getLocalStorage(final FollowerInfo followerInfo) {
        String key = followerInfo.userId + followerInfo.keySuffix;
        String storageInfo = (String) PreferenceHelper.getInstance().get(key, "");
        // With no stored entry the follower's fields stay as they were.
        if (TextUtils.isEmpty(storageInfo)) {
            return;
        }
        Gson gson = new Gson();
        ClientInfo lastClientInfo = gson.fromJson(storageInfo, ClientInfo.class);
        // mDataGenerateTime is not copied back; only getLocalStorageInfoTime reads it.
        followerInfo.stepCount = lastClientInfo.mStepCount;
        followerInfo.powerPercent = lastClientInfo.mPowerPercent;
        followerInfo.location = lastClientInfo.mLocation;
    }

    public static long getLocalStorageInfoTime(final FollowerInfo followerInfo) {
        String key = followerInfo.userId + followerInfo.keySuffix;
        String storageInfo = (String) PreferenceHelper.getInstance().get(key, "");
        if (TextUtils.isEmpty(storageInfo)) {
            // 0 means nothing has been saved under this key.
            return 0;
        }
        Gson gson = new Gson();
        ClientInfo lastClientInfo = gson.fromJson(storageInfo, ClientInfo.class);
        return lastClientInfo.mDataGenerateTime;
    }

    public static void storageFollowerInfo(final FollowerInfo followerInfo) {
        String saveKey = followerInfo.userId + followerInfo.keySuffix;
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.mStepCount = followerInfo.stepCount;
        clientInfo.mPowerPercent = followerInfo.powerPercent;
        clientInfo.mLocation = followerInfo.location;
        // The stamp is the moment of saving, not the moment the follower's data was produced.
        clientInfo.mDataGenerateTime = System.currentTimeMillis();
        Gson gson = new Gson();
        String storageJson = gson.toJson(clientInfo);
        PreferenceHelper.getInstance().put(saveKey, storageJson);
    }
}
