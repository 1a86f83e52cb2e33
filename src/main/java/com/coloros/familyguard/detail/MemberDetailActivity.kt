/*
 * Shows a member's detail screen. It uses the owner fragment when the launching intent's isSelf
 * extra is true, and the general member fragment otherwise.
 */
package com.coloros.familyguard.detail

import android.os.Bundle
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog

class MemberDetailActivity : BaseActivity() {
    override fun onCreate(bundle: Bundle?) {
        var self = false
        // A failure while reading the extra is logged and treated as not self.
        try {
            self = intent.getBooleanExtra(EXTRA_IS_SELF, false)
        } catch (ex: Exception) {
            AppLog.d(TAG, "getBooleanExtra exception $ex")
        }
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        if (self) {
            setTheme(R.style.AppNoTitleTheme_PreferenceFragment)
        }
        super.onCreate(bundle)
        setContentView(R.layout.activity_member_detail)
        AppLog.d(TAG, "self detail $self")
        if (self) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MemberDetailOwnerFragment()).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MemberDetailFragment()).commit()
        }
    }

    companion object {
        private const val TAG = "MemberDetailActivity"
        const val EXTRA_IS_SELF = "isSelf"
    }
}
