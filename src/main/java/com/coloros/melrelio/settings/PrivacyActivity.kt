/*
 * Hosts the privacy settings fragment inside the shared preference layout, adding it to the
 * fragment container on first creation only.
 */
package com.coloros.melrelio.settings

import android.os.Bundle
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.settings.PrivacyFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PrivacyActivity : Hilt_PrivacyActivity() {
    /**
     * A new fragment object is built with each activity instance, but on recreation it is never
     * attached, because the restored fragment is kept instead.
     */
    private val privacyFragment: PrivacyFragment = PrivacyFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        setContentView(R.layout.activity_preference)
        // Runs only on first creation; on recreation the restored fragment in the container is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, privacyFragment).commit()
        }
    }

    companion object {
        private const val TAG = "PrivacyActivity"
    }
}
