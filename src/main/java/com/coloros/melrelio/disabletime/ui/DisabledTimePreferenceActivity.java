/*
 * Hosts the disabled-time settings screen for the member whose id arrives in the "userId" intent
 * extra, and exposes that id through getUid to code that looks up a UserIdProvider.
 */
package com.coloros.melrelio.disabletime.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.coloros.familyguard.common.member.UserIdProvider;

import colorutil.ColorUtils;
import themeres.ColorAttrs;
import commonres.ActivityLayouts;
import disabletimeres.AppStringRes;
import disabletimeres.ViewIds;

/**
 * 禁用时间设置Activity
 *
 */
public class DisabledTimePreferenceActivity extends Hilt_DisabledTimePreferenceActivity implements UserIdProvider {
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null when the extra is absent; getUid maps that case to an
            // empty string.
            userId = intent.getStringExtra("userId");
        }

        setContentView(ActivityLayouts.preferenceActivity);
        setTitle(AppStringRes.disabledTimeTitle);

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.settingsContainer,
                            new GuardedDisabledTimeSettingsFragment())
                    .commit();
        }
    }

    @NonNull
    @Override
    public String getUid() {
        return userId == null ? "" : userId;
    }

    @Override
    public int getNavBarColor() {
        return ColorUtils.getAttrColor(this, ColorAttrs.settingsBackground);
    }
}
