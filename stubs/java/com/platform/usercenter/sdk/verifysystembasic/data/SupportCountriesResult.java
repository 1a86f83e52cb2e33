// Stand-in for the account verification SDK's (verifysystembasic) supported
// countries: the ISO codes of the countries verification supports, with the user's favourite countries (most
// recent first) kept in the SDK's preferences.
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.platform.usercenter.sdk.verifysystembasic.utils.VerifySysSpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportCountriesResult {
    private static final Gson GSON = new Gson();

    public List<String> isoCodes;

    public static SupportCountriesResult fromGson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, SupportCountriesResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJSON(SupportCountriesResult result) {
        return result == null ? null : GSON.toJson(result);
    }

    public static void saveResults(Context context, SupportCountriesResult result) {
        VerifySysSpHelper.getInstance(context).setSupportCountriesResult(toJSON(result));
    }

    public static List<String> getFavorCountries(Context context) {
        String saved = VerifySysSpHelper.getInstance(context).getFavorCountries();
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            list.addAll(Arrays.asList(saved.split(",")));
        }
        return list;
    }

    public static void setFavorCountries(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        List<String> list = getFavorCountries(context);
        list.remove(language);
        list.add(0, language);
        VerifySysSpHelper.getInstance(context).setFavorCountries(TextUtils.join(",", list));
    }
}
