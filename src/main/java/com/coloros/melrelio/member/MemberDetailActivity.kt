/*
 * Shows a member's detail screen, choosing between the owner fragment and the member detail
 * fragment from the isSelf extra, and exposes the userId extra as uid for UserIdProvider callers.
 * Back handling asks the member detail fragment whether it uses the legacy layout and, if so, does
 * not pass back on to the default handling.
 */
package com.coloros.melrelio.member

import android.os.Bundle
import androidx.activity.viewModels
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.UserIdProvider
import com.coloros.melrelio.member.viewmodel.MemberDetailActivityViewModel
import commonres.CommonStyleRes
import dagger.hilt.android.AndroidEntryPoint
import stat.StatUtil

@AndroidEntryPoint
class MemberDetailActivity : Hilt_MemberDetailActivity(), UserIdProvider {
    private val viewModel: MemberDetailActivityViewModel by viewModels()
    private var userId = ""

    override fun onBackPressed() {
        AppLog.i2(TAG, "onBackPressed")
        val fragment =
            supportFragmentManager.findFragmentByTag(TAG_SELF)
                as? MemberDetailFragment
        // With no fragment under TAG_SELF, as in the owner case, back behaves normally; a detail
        // fragment in legacy layout makes back do nothing here.
        if (null == fragment || !fragment.isLegacyLayout()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var isSelf = false
        try {
            isSelf = intent.getBooleanExtra("isSelf", false)
        } catch (e: Exception) {
            AppLog.d("MemberDetailActivity", "getBooleanExtra exception $e")
        }
        val isFromNotification = intent.getBooleanExtra("is_from_notification", false)
        if (isFromNotification) {
            StatUtil.reportSingleKey(this, "event_click_health_abnormal_notify")
        }
        // The theme is set before super.onCreate so that it applies when the window is created.
        if (isSelf) {
            setTheme(CommonStyleRes.transparentTheme)
        }
        super.onCreate(savedInstanceState)
        // Without the extra, userId stays empty and uid returns an empty string.
        intent.getStringExtra("userId")?.let {
            userId = it
        }

        setContentView(LayoutIds.layoutMemberDetail)
        AppLog.d("MemberDetailActivity", "self detail $isSelf")
        // Neither branch checks savedInstanceState, so the fragment is replaced again on every
        // creation.
        if (isSelf) {
            supportFragmentManager.beginTransaction()
                .replace(MemberViewIds.fragmentContainer, MemberDetailOwnerFragment(), TAG_OWNER)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(MemberViewIds.fragmentContainer, MemberDetailFragment(), TAG_SELF)
                .commit()
        }
    }

    override val uid: String
        get() = userId

    /**
     * This activity draws no header of its own.
     */
    fun getHeaderView(): android.view.View? = null

    companion object {
        const val TAG = "MemberDetailActivity"
        const val TAG_OWNER = "member_owner"
        const val TAG_SELF = "member_self"
    }
}
