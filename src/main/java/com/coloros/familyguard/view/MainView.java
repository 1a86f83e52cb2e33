package com.coloros.familyguard.view;

/**
 * What the older main screen (MainInfoActivity) does for its presenter (DataManager).
 */
public interface MainView {
    /** The follower list is loaded: the screen may fetch each follower's info. */
    void onLoadStart();

    /** A load failed for want of a network. */
    void onRefreshNoNetwork();

    /** Loading is over: the pages show. */
    void onLoadComplete();

    /** The follower list changed: the pages are built again from it. */
    void onRefreshData();

    /** The follower at [position] has new info. */
    void refreshCard(int position);

    /** No follower is left: the sample page is shown. */
    void jumpToSamplePage();
}
