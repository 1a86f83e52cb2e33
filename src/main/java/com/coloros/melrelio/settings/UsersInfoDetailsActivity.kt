/*
 * Shows the UsersInfoDetailsFragment held in a field inside fragment_container of the preference
 * layout, committing it only on first creation.
 */
package com.coloros.melrelio.settings

import android.os.Bundle
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog

class UsersInfoDetailsActivity : BaseActivity() {
    private val detailsFragment = UsersInfoDetailsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d("UsersInfoActivity", "onCreate")
        // This layout must provide fragment_container for the transaction below.
        setContentView(R.layout.activity_preference)
        // Runs only on first creation; on recreation the restored fragment in the container is kept.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, detailsFragment)
                .commit()
        }
    }
}
