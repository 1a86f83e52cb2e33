package com.coloros.familyguard.settings.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data of instruction type 19: a client asks to use one app during its disabled time.
 */
public class DisableTimeDelayApp {
    @SerializedName("clientVaId")
    private String clientVaId = "";
    @SerializedName("appName")
    private String appName = "";
    @SerializedName("appIcon")
    private String appIcon = "";

    public String getClientVaId() {
        return clientVaId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
