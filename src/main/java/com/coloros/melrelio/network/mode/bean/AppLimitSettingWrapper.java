/*
 * Groups a disabled-time schedule, a list of app limit entries and a host string into one
 * serializable object. The getters hand back fresh defaults for null fields. clone() deep-copies
 * the schedule and every entry. isAppListChange compares the stored entries with another list,
 * matching them by package.
 */
package com.coloros.melrelio.network.mode.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppLimitSettingWrapper implements Serializable, Cloneable {
    private DisabledTimeSettings disableTimeSetting = new DisabledTimeSettings();
    private List<AppLimitSetting> appLimitSettingList = new ArrayList<>();
    private String fileServerHost = "";

    public DisabledTimeSettings getDisableTimeSetting() {
        // The fallback is not stored in the field, so edits made to it are lost while the field
        // stays null.
        return disableTimeSetting == null ? new DisabledTimeSettings() : disableTimeSetting;
    }

    public void setDisableTimeSetting(DisabledTimeSettings disableTimeSetting) {
        this.disableTimeSetting = disableTimeSetting;
    }

    public String getFileServerHost() {
        return fileServerHost;
    }

    public void setFileServerHost(String fileServerHost) {
        this.fileServerHost = fileServerHost;
    }

    public List<AppLimitSetting> getAppLimitSettingList() {
        // Same rule: while the field is null, items added to the returned list are not kept.
        return appLimitSettingList == null ? new ArrayList<AppLimitSetting>() : appLimitSettingList;
    }

    public void setAppLimitSettingList(List<AppLimitSetting> appLimitSettingList) {
        this.appLimitSettingList = appLimitSettingList;
    }

    @Override
    public AppLimitSettingWrapper clone() {
        AppLimitSettingWrapper mClone = new AppLimitSettingWrapper();
        // Fills a null schedule on this object as well, not only on the clone.
        if (disableTimeSetting == null) {
            disableTimeSetting = new DisabledTimeSettings();
        }
        mClone.setDisableTimeSetting(disableTimeSetting.clone());
        mClone.setFileServerHost(fileServerHost);
        List<AppLimitSetting> listClone = new ArrayList<>();
        // Each entry is cloned, so editing the copy's entries leaves the original's untouched.
        for (AppLimitSetting appLimitSetting : getAppLimitSettingList()) {
            listClone.add(appLimitSetting.clone());
        }
        mClone.setAppLimitSettingList(listClone);
        return mClone;
    }

    /**
     * 比较同一应用的禁用类型是否有变化
     */
    public boolean isAppListChange(List<AppLimitSetting> appDataListTmp) {
        // Checks every pair across the two lists; a package found in only one list does not count
        // as a change. Example: stored com.a type 1 and new com.a type 2 gives true; a new list
        // holding only com.b gives false.
        for (AppLimitSetting appSetting : appLimitSettingList) {
            for (AppLimitSetting appSettingNew : appDataListTmp) {
                //发现应用状态变化
                if (appSetting.getAppPackage().equals(appSettingNew.getAppPackage())) {
                    if (appSetting.getDisableTimeType() != appSettingNew.getDisableTimeType()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
