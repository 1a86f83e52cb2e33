package com.coloros.familyguard.settings;

import android.os.Bundle;

import com.coloros.familyguard.R;
import com.coloros.melrelio.common.base.BaseActivity;

/**
 * fragment的activity类
 */
public class AppUseLimitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_preference_toolbar);
        // A new fragment is added only on first create; a restored one is kept.
        if (savedInstanceState == null) {
            j().a().b(R.id.fragment_container, new AppUseLimitFragment()).b();
        }
    }
}
