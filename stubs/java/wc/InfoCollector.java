// Stand-in for the account verification SDK's device-environment collector (the callers name it
// wc.InfoCollector): the device facts sent with a verification, as JSON (brand, model, Android
// release and API level, locale, time zone).
package wc;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public final class InfoCollector {
    private InfoCollector() {
    }

    public static String collect(Context context) {
        try {
            return new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("osRelease", Build.VERSION.RELEASE)
                    .put("sdkInt", Build.VERSION.SDK_INT)
                    .put("locale", Locale.getDefault().toLanguageTag())
                    .put("timeZone", TimeZone.getDefault().getID())
                    .put("package", context == null ? "" : context.getPackageName())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
