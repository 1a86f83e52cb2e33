// Stand-in for the account platform web bridge library (uws): a page's setClientTitle request (title,
// toolbar, status and navigation bar looks), read from the call's JSON under the same names.
package com.platform.usercenter.uws.data.event;

import android.text.TextUtils;
import android.webkit.WebView;

import com.platform.usercenter.uws.R;

import org.json.JSONObject;

public class UwsJSSetClientTitleEvent {
    public int eventTag;
    public String title;
    public String titleSize;
    public String titleColor;
    public boolean isNeedBackIcon = true;
    public boolean isNeedRightIcon;
    public boolean isCloseIcon;
    public boolean isImmerseNavigation;
    public String backText;
    public String backColor;
    public String homeAsUpIndicator;
    public String nextText;
    public String nextTextColor;
    public String menuTextColor;
    public String rightIconID;
    public String rightIconColor;
    public String toolBarBackColor;
    public int toolbarType;
    public String statusbarTint;
    public String statusBarModel;
    public String statusBarBackColor;
    public String navigationBarColor;

    public static UwsJSSetClientTitleEvent parseJSONObject2Entity(WebView webView, JSONObject json) {
        UwsJSSetClientTitleEvent event = new UwsJSSetClientTitleEvent();
        event.eventTag = webView != null ? webView.hashCode() : 0;
        if (json == null) {
            return event;
        }
        event.title = json.optString("title", "");
        event.titleSize = json.optString("titleSize", "");
        event.titleColor = json.optString("titleColor", "");
        event.isNeedBackIcon = json.optBoolean("isNeedBackIcon", true);
        event.isNeedRightIcon = json.optBoolean("isNeedRightIcon", false);
        event.isCloseIcon = json.optBoolean("isCloseIcon", false);
        event.isImmerseNavigation = json.optBoolean("isImmerseNavigation", false);
        event.backText = json.optString("backText", "");
        event.backColor = json.optString("backColor", "");
        event.homeAsUpIndicator = json.optString("homeAsUpIndicator", "");
        event.nextText = json.optString("nextText", "");
        event.nextTextColor = json.optString("nextTextColor", "");
        event.menuTextColor = json.optString("menuTextColor", "");
        event.rightIconID = json.optString("rightIconID", "");
        event.rightIconColor = json.optString("rightIconColor", "");
        event.toolBarBackColor = json.optString("toolBarBackColor", "");
        event.toolbarType = json.optInt("toolbarType", 0);
        event.statusbarTint = json.optString("statusbarTint", "");
        event.statusBarModel = json.optString("statusBarModel", "");
        event.statusBarBackColor = json.optString("statusBarBackColor", "");
        event.navigationBarColor = json.optString("navigationBarColor", "");
        return event;
    }

    public static boolean needResetHomeAsUpIndicator(String indicator) {
        return !TextUtils.isEmpty(indicator);
    }

    /** "close" gives the close icon; anything else the back arrow. */
    public static int getHomeAsUpIndicator(String indicator) {
        return "close".equalsIgnoreCase(indicator) ? R.drawable.ic_back_close : R.drawable.uws_back_arraw;
    }

    /** The menu icon a page names; the kit's one "more" icon stands for every name. */
    public static int getRigitIconResId(String icon) {
        return R.drawable.uws_menu_more;
    }

    public static boolean statusbarToDark(String tint) {
        return "dark".equalsIgnoreCase(tint);
    }

    public static boolean statusbarToLight(String tint) {
        return "light".equalsIgnoreCase(tint);
    }
}
