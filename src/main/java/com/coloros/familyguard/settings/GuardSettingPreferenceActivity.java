package com.coloros.familyguard.settings;

import android.os.Bundle;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;

/**
 * 守护设置页面
 */

public class GuardSettingPreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_preference_toolbar);

        // select the preference fragment for the activity; on recreation the restored one is kept
        if (savedInstanceState == null) {
            GuardSettingFragment settingFragment = new GuardSettingFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settingFragment).commit();
        }

    }
}
