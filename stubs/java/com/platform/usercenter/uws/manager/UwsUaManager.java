// Stand-in for the account platform web bridge library's (uws) user-agent builder: the web pages'
// user agent is the web view's own one followed by the "key/value" fields that the host appends.
package com.platform.usercenter.uws.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.platform.usercenter.tools.ApkInfoHelper;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class UwsUaManager {

    private UwsUaManager() {
    }

    public static final class Builder {
        private final Context context;
        private String previousUa;
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPreviousUa(String previousUa) {
            this.previousUa = previousUa;
            return this;
        }

        public Builder append(String key, String value) {
            fields.put(key, value == null ? "" : value);
            return this;
        }

        /** The device and locale fields every page gets. */
        public Builder appendCommon() {
            append("model", Build.MODEL);
            append("language", Locale.getDefault().getLanguage());
            append("locale", Locale.getDefault().toString());
            append("timeZone", TimeZone.getDefault().getID());
            append("appPackageName", context.getPackageName());
            append("appVersion", String.valueOf(ApkInfoHelper.getVersionCode(context)));
            return this;
        }

        public Builder appendBrand(String brand) {
            return append("brand", brand);
        }

        public Builder appendJsBridge(String version) {
            return append("JSBridge", version);
        }

        public Builder appendClientType(String clientType) {
            return append("ClientType", clientType);
        }

        public Builder appendVersionName(String versionName) {
            return append("VersionName", versionName);
        }

        public Builder appendWebFitVersion(String version) {
            return append("WebFitVersion", version);
        }

        public Builder appendSwitchHost(String value) {
            return append("SwitchHost", value);
        }

        public Builder appendEncrypt(String value) {
            return append("Encrypt", value);
        }

        public Builder appendColor(String deepColor, String lightColor) {
            append("DeepColor", deepColor);
            return append("LightColor", lightColor);
        }

        public Builder appendBusiness(String business) {
            return append("business", business);
        }

        public String buildString() {
            StringBuilder ua = new StringBuilder(TextUtils.isEmpty(previousUa) ? "" : previousUa);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (ua.length() > 0) {
                    ua.append(' ');
                }
                ua.append(field.getKey()).append('/').append(field.getValue());
            }
            return ua.toString();
        }
    }
}
