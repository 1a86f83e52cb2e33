package com.coloros.melrelio.widget.refresh;

/**
 * Where a page's refresh ended: the pull-to-refresh header and the follower card read it (the card keeps its last
 * values for OffLine and Uninitialized; the header keeps a tip up for NotTheLatest, NoNetwork, TodayData and
 * YesterdayData).
 */
public enum RefreshDataFrom {
    Success,
    OffLine,
    Uninitialized,
    NotTheLatest,
    NoNetwork,
    TodayData,
    YesterdayData
}
