// Stand-in for the account platform library (com.platform.usercenter.tools): facts about installed packages, from the PackageManager.
package com.platform.usercenter.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.platform.usercenter.b.ServiceInfo;

public final class ApkInfoHelper {
    private ApkInfoHelper() {
    }

    private static PackageInfo info(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean hasAPK(Context context, String packageName) {
        return packageName != null && info(context, packageName) != null;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The package of the phone's account app. */
    public static String getUcPackage(Context context) {
        return ServiceInfo.getPackageName();
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(app));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = info(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /** The version name up to its first space or underscore (e.g. "2.1.0_beta" gives "2.1.0"). */
    public static String getAppFormatVersion(Context context) {
        String name = getVersionName(context);
        int cut = name.length();
        for (char c : new char[] {' ', '_'}) {
            int i = name.indexOf(c);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        return name.substring(0, cut);
    }
}
