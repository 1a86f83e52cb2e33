/*
 * Hosts the account settings screen: on creation it inflates its layout and puts its single
 * preference fragment into the container.
 */
package com.coloros.melrelio.member

import android.os.Bundle
import com.coloros.melrelio.common.base.BaseActivity

class AccountSettingsActivity : BaseActivity() {

    private val preferenceFragment = AccountSettingsPreferenceFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.layoutAccountSettings)

        supportFragmentManager.beginTransaction().replace(MemberViewIds.fragmentContainer, preferenceFragment).commit()
    }
}
