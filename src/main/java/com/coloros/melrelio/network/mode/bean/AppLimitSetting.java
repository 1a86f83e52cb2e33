/*
 * Holds one app's limit entry: package, name, icon and an int disable type. IAppComparator sees it
 * as a package and a label plus a settable initial character. clone() builds a new instance field
 * by field.
 */
package com.coloros.melrelio.network.mode.bean;

import java.io.Serializable;

public class AppLimitSetting implements IAppComparator, Serializable, Cloneable {
    // 允许使用
    public static final int USE_CAN = 1;
    // 不允许使用
    public static final int USE_CANNOT = 2;

    private String appPackage;
    private String appName;
    private String appIcon;
    private int disableTimeType;

    /**
     * Marked transient, so Java serialization skips it, and clone() does not copy it either. A
     * clone starts again at '0'.
     */
    private transient char mInitialChar = '0';

    @Override
    public AppLimitSetting clone() {
        // Copies the four serialized fields only; the initial character keeps its default in the
        // copy.
        AppLimitSetting mClone = new AppLimitSetting();
        mClone.setDisableTimeType(disableTimeType);
        mClone.setAppPackage(appPackage);
        mClone.setAppIcon(appIcon);
        mClone.setAppName(appName);
        return mClone;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @Override
    public String getAppName() {
        // A null name becomes "", so label comparisons need no null check; getLabel follows the
        // same rule.
        return appName == null ? "" : appName;
    }

    @Override
    public String getPkg() {
        // Returns the same value as getAppPackage, which may be null.
        return appPackage;
    }

    @Override
    public String getLabel() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getDisableTimeType() {
        return disableTimeType;
    }

    public void setDisableTimeType(int disableTimeType) {
        this.disableTimeType = disableTimeType;
    }

    @Override
    public void setInitialChar(char initialChar) {
        this.mInitialChar = initialChar;
    }

    public char getInitialChar() {
        return this.mInitialChar;
    }
}
