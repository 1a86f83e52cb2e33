/*
 * Pairs a host string with a list of AppSetting entries. appSettings has no default, so
 * getAppSettings returns null until a list is set or deserialized.
 */
package com.coloros.melrelio.network.mode.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class AppSettingResult implements Serializable {
    private String fileServerHost;

    private ArrayList<AppSetting> appSettings;

    public String getFileServerHost() {
        return fileServerHost;
    }

    public void setFileServerHost(String fileServerHost) {
        this.fileServerHost = fileServerHost;
    }

    public ArrayList<AppSetting> getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(ArrayList<AppSetting> appSettings) {
        this.appSettings = appSettings;
    }
}
