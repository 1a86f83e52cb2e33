/*
 * Hosts the settings list fragment and passes new intents on to it. The fragment is added under a
 * fixed tag only once. Later intents reach whichever instance the fragment manager holds under
 * that tag.
 */
package com.coloros.familyguard.settings

import android.content.Intent
import android.os.Bundle
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.settings.ui.SettingsPreferenceFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {
    /**
     * After recreation the fragment manager restores the old fragment, so this new instance may
     * never be attached.
     */
    private val settingsFragment = SettingsPreferenceFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        setContentView(R.layout.activity_preference)

        // Skipping the add when the tag exists stops a second copy being stacked after recreation.
        if (supportFragmentManager.findFragmentByTag(TAG_SETTINGS_FRAGMENT) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, settingsFragment, TAG_SETTINGS_FRAGMENT)
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent)
        (supportFragmentManager.findFragmentByTag(TAG_SETTINGS_FRAGMENT) as? SettingsPreferenceFragment
            ?: settingsFragment).refreshInvite(intent)
    }

    companion object {
        private const val TAG = "SettingsActivity"
        private const val TAG_SETTINGS_FRAGMENT = "com.coloros.familyguard.settings.ui." +
                "SettingsPreferenceFragment"
    }
}
