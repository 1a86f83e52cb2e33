/*
 * Fetches the country list through the view model and keeps only countries whose code appears in a
 * stored or bundled list of supported codes. The kept countries are flattened into one list in
 * which each group is preceded by a marker entry. The public entry point observes the LiveData on
 * the activity's lifecycle. On each successful emission with data, it hands the server payload to
 * the private overload, which reads the supported codes, walks the server's keyed arrays, collects
 * favourites and builds the CountryGroup passed to the callback. Every method is static and builds
 * fresh collections, so no state is shared between calls.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.R;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryGroup;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult;
import com.platform.usercenter.sdk.verifysystembasic.utils.VerifySysSpHelper;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.tools.datastructure.Maps;
import com.platform.usercenter.tools.io.FileUtils;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountriesSupportLoadAndSortLoader {

    private static final String TAG = "CountriesSupportLoadAndSortLoader";

    /**
     * load and sort; the callback is not invoked if loadFromServer fails
     *
     * @param activity
     * @param mViewModel
     * @param back
     */
    @SuppressWarnings("unchecked")
    public static void loadAndSortList(final AppCompatActivity activity, VerifySysBasicViewModel mViewModel, final CountryGroupCallBack back) {
        // Any null argument ends the call silently: nothing is observed and the callback is never
        // invoked.
        if (null == activity || null == back || null == mViewModel) {
            return;
        }
        // The observer is bound to the activity's lifecycle, so it stops at destruction; each
        // further SUCCESS emission while the activity is active rebuilds the group and calls back
        // again.
        mViewModel.queryCountryInfo().observe(activity, new Observer<Resource<CountriesInfoResult>>() {
            @Override
            public void onChanged(@Nullable Resource<CountriesInfoResult> restResponse) {
                switch (restResponse.status) {
                    case SUCCESS:
                        UCLogUtil.i(TAG, "loadFromServer#SUCCESS");
                        CountriesInfoResult countriesInfoResult = restResponse.data;
                        // A SUCCESS that carries no data ends like an error, with no callback.
                        if (countriesInfoResult != null) {
                            // The application context, not the activity, is used for resources and
                            // files. The group can be null when no supported codes could be read,
                            // so the callback must accept null.
                            final CountryGroup group = loadAndSortList(BaseApp.mContext, countriesInfoResult);
                            back.call(group);
                        }
                        break;
                    case ERROR:
                        // Only the response code is logged and the callback is not invoked, so the
                        // caller receives no failure signal.
                        UCLogUtil.e("getCountryByArea fail:" + restResponse.code);
                        break;
                    case LOADING: // do nothing
                    default:
                        break;
                }
            }
        });
    }

    /**
     * filter the server countries by the supported iso codes (from sharedPreference,
     * or /assets/default_countries.json as fallback) and group them
     *
     * @param context
     * @param countriesResult
     * @return null if no supported iso codes are available
     */
    private static CountryGroup loadAndSortList(Context context, CountriesInfoResult countriesResult) {
        CountryGroup group = null;
        List<String> favorCountries;
        List<CountryHeader> favorHeaders = com.platform.usercenter.tools.datastructure.Lists.newArrayList();
        // A linked map keeps groups in the order their keys are read from the payload, which
        // becomes the order of groups in the final list.
        Map<String, ArrayList<CountryHeader>> selectHeaderMap = Maps.newLinkedHashMap();

        String isoCodesData = VerifySysSpHelper.getInstance(BaseApp.mContext).getSupportCountriesList();
        // Stored codes take precedence; the bundled asset is read only when the stored string is
        // null or empty.
        SupportCountriesResult supportCountries = SupportCountriesResult.fromGson(TextUtils.isEmpty(isoCodesData) ? loadAssetsDefaultData(context) : isoCodesData);

        // With no usable supported codes every country would be filtered out, so null is returned
        // instead of an empty group.
        if (null == supportCountries || Lists.isNullOrEmpty(supportCountries.isoCodes)) {
            UCLogUtil.w(TAG, "data or isoCodes is null ");
            return null;
        }
        List<String> isoCodes = supportCountries.isoCodes;
        favorCountries = SupportCountriesResult.getFavorCountries(context);
        try {
            // Each value is read as an array of objects with countryCode, countryCallingCode and
            // countryName; a missing field throws and stops the parse.
            JSONObject jsonObject = new JSONObject((Map) countriesResult.countryList);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONArray countryArray = jsonObject.getJSONArray(key);
                // A key with an empty array gets no group, whereas a key whose entries are all
                // filtered out still gets a group holding only its marker.
                if (countryArray.length() == 0) {
                    continue;
                }
                ArrayList<CountryHeader> countryHeaderList = Lists.newArrayList();
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject json = countryArray.getJSONObject(i);
                    String dialCode = json.getString("countryCode");
                    String callCode = json.getString("countryCallingCode");
                    String name = json.getString("countryName");
                    Country country = new Country(name, dialCode, callCode);
                    // The supported-code check uses the Country's language field; entries where it
                    // is empty are skipped.
                    String isoCode = country.language;
                    if (!TextUtils.isEmpty(isoCode)) {
                        // in RTL locales, strip invisible control characters from the code
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            // \p{C} removes Unicode control, format, private-use and unassigned
                            // characters, such as a right-to-left mark around the code, so it can
                            // match the plain codes in isoCodes.
                            isoCode = isoCode.replaceAll("\\p{C}", "");
                        }
                        if (isoCodes.contains(isoCode)) {
                            CountryHeader header = new CountryHeader(null, false, country);
                            countryHeaderList.add(header);
                            // The same header object goes into both the favourites and its own
                            // group, so a favourite country appears twice in the final list.
                            if (!Lists.isNullOrEmpty(favorCountries) && favorCountries.contains(country.language)) {
                                favorHeaders.add(header);
                            }
                        }
                    }
                }
                // The list is stored only after every entry of the key has been read, so an
                // exception partway drops this key's group while earlier keys are kept.
                selectHeaderMap.put(key, countryHeaderList);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the groups collected before the failure are still
            // assembled below.
            UCLogUtil.e(TAG, e);
        }

        group = new CountryGroup();
        ArrayList<CountryHeader> allCountryHeaders = Lists.newArrayList();
        // Favourites come first, under a marker whose key is a localized string resource.
        if (!Lists.isNullOrEmpty(favorHeaders)) {
            String key = context.getString(R.string.select_country_code_group_favor);
            // indexMap records each group's marker position in the flat list; for example, with
            // two favourites the favourites marker is at 0, its rows are at 1 and 2, and the next
            // marker is at 3.
            group.indexMap.put(key, allCountryHeaders.size());
            favorHeaders.add(0, new CountryHeader(key, true, null));
            allCountryHeaders.addAll(favorHeaders);
        }
        if (selectHeaderMap.size() > 0) {
            for (String key : selectHeaderMap.keySet()) {
                ArrayList<CountryHeader> countryHeaderList = selectHeaderMap.get(key);
                // Continuing the example, a group of three countries under key A stores A→3 with
                // rows at 4 to 6, so the next key maps to 7.
                group.indexMap.put(key, allCountryHeaders.size());
                if (countryHeaderList != null) {
                    countryHeaderList.add(0, new CountryHeader(key, true, null));
                    allCountryHeaders.addAll(countryHeaderList);
                }
            }
            // Favourites come only from server keys, so if no non-empty key was read, the group
            // has no index entries and countries keeps CountryGroup's initial value.
            group.countries = allCountryHeaders;
        }
        return group;
    }

    /**
     * load default data from assets when sharedPreference data is empty
     *
     * @param context
     */
    private static String loadAssetsDefaultData(Context context) {
        // Returns null when the asset cannot be read; the IOException is printed, not rethrown.
        String data = null;
        try {
            data = FileUtils.readStringFromAssert(context, "default_countries.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Invoked from the LiveData observer on the main thread; the group may be null, as described
     * above.
     */
    public interface CountryGroupCallBack {
        public void call(CountryGroup group);
    }
}
