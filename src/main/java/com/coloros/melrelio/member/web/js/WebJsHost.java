package com.coloros.melrelio.member.web.js;

/*
 * Java calling from js, following operates will be done in component who implement this
 */
public interface WebJsHost {
    void fetchH5Parms(H5ParamsCallback callback);

    /*
     * loading while web page is being loading
     */
    void setLoadingVisible(boolean visible);

    /*
     * When user click DataCircle
     */
    void onDataCircleClick();

    /*
     * When user click SafeEvent
     */
    void onSafeEventClick();

    /*
     * Show toast
     */
    void showToast(String msg);

    /*
     * Report some statistical data
     */
    void reportStatistics(int type);

    interface H5ParamsCallback {
        /*
         * After Java component getting H5 parameters, after calling fetchH5Parms
         */
        void onFetched(String clientOpenId, String controllToken, String deviceId);
    }
}
