package com.coloros.familyguard.data;

import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.view.MainView;

import java.util.ArrayList;

/**
 * The older main screen's presenter: the followed members (from ClientModel and the server) and their pages.
 */
public interface DataManager {
    void attachView(MainView view);

    /** Reads the followers kept on the phone. */
    void loadLocalData();

    /** Fetches the followers from the server. */
    void loadData();

    /** Fetches every follower's info (steps, battery, online state). */
    void fetchAllInfo();

    void release();

    /** The followers shown, one page each; a single sample follower when there is none. */
    ArrayList<FollowerInfo> getFollowerList();

    int getPageCount();

    int getPointCount();
}
