/*
 * Hosts the account settings preference screen, placing one fragment instance, created with the
 * activity, into the container of the shared preference layout.
 */
package com.coloros.familyguard.detail

import android.os.Bundle
import com.coloros.familyguard.AccountSettingsPreferenceFragment
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseActivity

class AccountSettingsActivity : BaseActivity() {
    private val preferenceFragment = AccountSettingsPreferenceFragment()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_preference)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, preferenceFragment).commit()
    }
}
