/*
 * Collects the package names of apps that have a launcher entry, plus five fixed packages, and
 * separately reads a package list from resources. getLauncherAppList queries PackageManager for
 * MAIN/LAUNCHER activities, then adds each fixed package that one of the private helpers resolves.
 * Each helper restricts an intent to one package and returns the first match's package name, or an
 * empty string when nothing resolves. A failing launcher query is logged, and the fixed packages
 * are still checked and added afterwards. Nothing is cached; every call queries PackageManager
 * again.
 */
package com.coloros.timemanagement.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.ArraySet;

import com.coloros.melrelio.common.log.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import p1.ArrayRes;

public class PackageUtil {

    public static Set<String> getLauncherAppList(Context context) {
        // ArraySet keeps each package name once, even when several launcher activities belong to
        // the same app.
        Set<String> pkgNameList = new ArraySet<>();
        try {
            pkgNameList.clear();
            // These strings equal Intent.ACTION_MAIN and Intent.CATEGORY_LAUNCHER, so the query
            // returns the activities an app exposes as home-screen entry points.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

            for (ResolveInfo info : resInfoList) {
                pkgNameList.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            AppLog.e("PackageUtil", "getLauncherAppList() e: " + e);
        }

        String instantPlatform = getInstantPlatformPackage(context);
        // TextUtils.isEmpty treats null and the empty string alike, so a package that resolves no
        // activity is left out.
        if (!TextUtils.isEmpty(instantPlatform) && !pkgNameList.contains(instantPlatform)) {
            pkgNameList.add(instantPlatform);
        }

        String quickBoxPackage = getQuickSearchBoxPackage(context);
        if (!TextUtils.isEmpty(quickBoxPackage) && !pkgNameList.contains(quickBoxPackage)) {
            pkgNameList.add(quickBoxPackage);
        }

        String assistantScreenPackage = getAssistantScreenPackage(context);
        if (!TextUtils.isEmpty(assistantScreenPackage) && !pkgNameList.contains(assistantScreenPackage)) {
            pkgNameList.add(assistantScreenPackage);
        }

        String ocrScannerPackage = getOcrScannerPackage(context);
        if (!TextUtils.isEmpty(ocrScannerPackage) && !pkgNameList.contains(ocrScannerPackage)) {
            pkgNameList.add(ocrScannerPackage);
        }

        String pictorialPackage = getPictorialPackage(context);
        if (!TextUtils.isEmpty(pictorialPackage) && !pkgNameList.contains(pictorialPackage)) {
            pkgNameList.add(pictorialPackage);
        }
        return pkgNameList;
    }

    private static String getInstantPlatformPackage(Context context) {
        // setPackage limits the query to that one package, so any match returns the same name that
        // was requested; a null or empty result yields the empty string.
        Intent intent = new Intent();
        intent.setPackage("com.nearme.instant.platform");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList == null || infoList.isEmpty()) {
            return "";
        } else {
            return infoList.get(0).activityInfo.packageName;
        }
    }

    private static String getQuickSearchBoxPackage(Context context) {
        // Same single-package lookup as getInstantPlatformPackage, for a different fixed package.
        Intent intent = new Intent();
        intent.setPackage("com.heytap.quicksearchbox");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList == null || infoList.isEmpty()) {
            return "";
        } else {
            return infoList.get(0).activityInfo.packageName;
        }
    }

    private static String getAssistantScreenPackage(Context context) {
        // Same single-package lookup, for a different fixed package.
        Intent intent = new Intent();
        intent.setPackage("com.coloros.assistantscreen");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList == null || infoList.isEmpty()) {
            return "";
        } else {
            return infoList.get(0).activityInfo.packageName;
        }
    }

    private static String getPictorialPackage(Context context) {
        // Same single-package lookup, for a different fixed package.
        Intent intent = new Intent();
        intent.setPackage("com.heytap.pictorial");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList == null || infoList.isEmpty()) {
            return "";
        } else {
            return infoList.get(0).activityInfo.packageName;
        }
    }

    /**
     * 获取ocr scanner包名。
     *
     * @param context Android 上下文.
     * @return ocr scanner包名.
     */
    private static String getOcrScannerPackage(Context context) {
        // Same single-package lookup, for a different fixed package.
        Intent intent = new Intent();
        intent.setPackage("com.coloros.ocrscanner");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList == null || infoList.isEmpty()) {
            return "";
        } else {
            return infoList.get(0).activityInfo.packageName;
        }
    }

    public static List<String> getResourcePackageList(Context context) {
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove entries. The empty fallback is a normal ArrayList, which callers can modify.
        String[] packageNames = context.getResources().getStringArray(ArrayRes.packageNames);
        if (packageNames != null && packageNames.length > 0) {
            return Arrays.asList(packageNames);
        }
        return new ArrayList<>();
    }
}
