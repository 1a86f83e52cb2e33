/*
 * Hosts the preference toolbar layout and, unless j().a(...) with the tag
 * "AppUseLimitSettingFragment" returns non-null, places a new AppUseLimitSettingFragment in the
 * fragment container under that tag.
 */
package com.coloros.familyguard.settings;

import android.os.Bundle;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.common.utils.ActivityUtils;

public class AppUseLimitSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_preference_toolbar);
        if (j().a("AppUseLimitSettingFragment") == null) {
            j().a().b(R.id.fragment_container, new AppUseLimitSettingFragment(),
                    "AppUseLimitSettingFragment").b();
        }
    }

    /**
     * Every call to finish() goes through this override: super.finish() runs first, then
     * ActivityUtils.applyFinishTransition.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtils.applyFinishTransition(this);
    }
}
