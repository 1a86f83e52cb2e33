/*
 * Hosts one notification-detail fragment, tagged "fragment", in the activity's container and
 * passes activity results on to it. When the activity is created, a tagged fragment left over from
 * an earlier instance is reused rather than a second one being added. A new intent always swaps in
 * a fresh fragment.
 */
package com.coloros.melrelio.notification.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.coloros.familyguard.notification.ui.NotificationDetailFragment
import app.resources.IdRes
import app.resources.LayoutRes

class NotificationDetailActivity : Hilt_NotificationDetailActivity() {
    companion object {
    }

    private var currentFragment: Fragment? = null

    /**
     * With forceNew, a new fragment always replaces the old one. Otherwise the "fragment" tag is
     * looked up first, and a new one is committed only if nothing is found or the found fragment
     * is not a NotificationDetailFragment.
     */
    private fun showFragment(forceNew: Boolean = false) {
        if (forceNew) {
            val fragment = NotificationDetailFragment()
            currentFragment = fragment
            supportFragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment, "fragment").commit()
        } else {
            val fragment = supportFragmentManager.findFragmentByTag("fragment")
            currentFragment = fragment as? NotificationDetailFragment
            if (currentFragment == null) {
                val fragment = NotificationDetailFragment()
                currentFragment = fragment
                supportFragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment, "fragment").commit()
            }
        }
    }

    /**
     * The result goes to the tracked fragment before super; if no fragment has been shown yet,
     * currentFragment is null and nothing is passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_notification_detail)
        showFragment()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before showFragment so that getIntent returns the new intent from
        // then on.
        setIntent(intent)
        showFragment(true)
    }
}
