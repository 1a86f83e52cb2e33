/*
 * Builds a two-entry preference screen in code. Both entries read the client id from the host
 * activity's intent at click time, so each click passes on the id the host was started with. The
 * app-time entry hands it straight to AppTimeUseActivity. The period entry first has the shared
 * DisableTimeDataHouse load that client, then opens AppDisablePeriodActivity with only the
 * client's name.
 */
package com.coloros.familyguard.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.coloros.familyguard.R;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.settings.data.DisableTimeDataHouse;

/**
 * The guard settings of one client (the host screen's "openId"): its apps' time limits and its disabled period.
 * Opening the period loads the client's setting into DisableTimeDataHouse, which the period screens edit.
 */
public class GuardSettingFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference manager's context styles the preferences; the click handlers use
        // requireContext(), which throws if the fragment is no longer attached.
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        Preference appTime = new Preference(context);
        appTime.setKey("app_time_use");
        appTime.setTitle(R.string.settings_phone_time_usage_title);
        appTime.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(requireContext(), AppTimeUseActivity.class).putExtra("openId", openId()));
            // Returning true marks the click as handled by this listener.
            return true;
        });
        screen.addPreference(appTime);
        Preference disablePeriod = new Preference(context);
        disablePeriod.setKey("disable_period");
        disablePeriod.setTitle(R.string.main_info_button_app_deactivated_time_text);
        disablePeriod.setOnPreferenceClickListener(preference -> {
            openDisablePeriod();
            return true;
        });
        screen.addPreference(disablePeriod);
        setPreferenceScreen(screen);
    }

    /**
     * Null when the host was started without the extra; both callers pass it on unchecked.
     */
    private String openId() {
        return requireActivity().getIntent().getStringExtra("openId");
    }

    private void openDisablePeriod() {
        String openId = openId();
        // The load is started before the period screen opens, because that screen edits this
        // shared store rather than receiving the setting in its intent.
        DisableTimeDataHouse.getInstance().load(requireContext(), openId);
        FollowerInfo follower = ClientModel.getInstance(requireContext()).getFollowerInfo(openId);
        Intent intent = new Intent(requireContext(), AppDisablePeriodActivity.class);
        // A client with no follower record gets an empty name rather than null.
        intent.putExtra("client_name", follower != null ? follower.name : "");
        startActivity(intent);
    }
}
