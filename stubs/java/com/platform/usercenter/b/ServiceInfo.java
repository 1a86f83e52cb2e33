// Stand-in for the account platform's service info (the callers name it
// com.platform.usercenter.b.ServiceInfo): the package of the phone's account service app. No such
// app is installed on this host, so lookups of it find nothing.
package com.platform.usercenter.b;

public final class ServiceInfo {
    private static final String PACKAGE_NAME = "com.heytap.usercenter";

    private ServiceInfo() {
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}
