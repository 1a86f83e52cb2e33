/*
 * Declares accessors for an app entry's name, package and label, plus an initial-character setter.
 */
package com.coloros.melrelio.network.mode.bean;

public interface IAppComparator {

    public String getAppName();
    public String getPkg();
    public String getLabel();
    public void setInitialChar(char c);
    public String getAppPackage();
}
