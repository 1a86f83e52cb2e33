/*
 * Hosts the app usage screen: it reads the member's userId and other launch extras, records them
 * in the shared UsageRepository, and on first creation adds MainUsageFragment with those extras as
 * arguments. The toolbar and app bar are set up next, and the content views are padded by the app
 * bar's measured height. Hosted code drives the screen through the public methods, switching
 * between the loading frame, the no-network frame and the content, while onDestroy calls i() on
 * the animation view. The userId also serves as uid for UserIdProvider.
 */
package com.coloros.timemanagement.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.familyguard.common.extension.checkNetworkAndToast
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.UserIdProvider
import com.coloros.timemanagement.data.UsageRepository
import com.coloros.timemanagement.databinding.ActivityUsageBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.anim.EffectiveAnimationView
import app.util.RsaEncryptor
import common.AnimationRes
import common.CommonIdRes
import device.DeviceUtils
import color.ColorUtils2
import attrs.ColorAttrs
import usage.AppStringRes
import usage.LayoutIds
import usage.ViewIds

@SuppressLint("ScreencaptureDetector")
class UsageActivity : BaseActivity(), UserIdProvider {
    private val tag: String = "UsageActivity"
    private var animationView: EffectiveAnimationView? = null
    private lateinit var binding: ActivityUsageBinding
    private var userId = String()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.e(tag, "$tag${hashCode()}" + "onResume()")
        // Falls back to an empty string when the extra is missing; this value is later passed to
        // the fragment and returned as uid.
        userId = intent.getStringExtra("userId") ?: ""
        binding = DataBindingUtil.setContentView(
            this,
            LayoutIds.activity_usage
        )
        UsageRepository.getInstance().clientUserId = intent.getStringExtra("userId").toString()
        // The "familyId" extra, defaulting to 0, is stored as the repository's lastQueryTime.
        UsageRepository.getInstance().lastQueryTime = intent.getLongExtra("familyId", 0L)
        // Both logged values pass through RsaEncryptor.encryptData rather than being written as
        // plain text.
        AppLog.d(
            tag,
            "clientUserId " + RsaEncryptor.encryptData(
                UsageRepository.getInstance().clientUserId
            ) +
                    " familyId " +
                    RsaEncryptor.encryptData(UsageRepository.getInstance().lastQueryTime.toString()) + " "
        )
        // A recreated activity gets its fragments restored by the fragment manager, so adding here
        // only on first creation avoids a second MainUsageFragment stacked in the container.
        if (savedInstanceState == null) {
            val homeFragment = MainUsageFragment.newInstance()
            val bundle = Bundle().apply {
                putBoolean(
                    "timeLimit",
                    intent.getBooleanExtra("timeLimit", false)
                )
                putBoolean(
                    "supportDorreTra",
                    intent.getBooleanExtra("supportDorreTra", false)
                )
                putString("userId", userId)
            }
            homeFragment.arguments = bundle
            // commitAllowingStateLoss commits even if the activity state has already been saved,
            // where commit would throw.
            supportFragmentManager.beginTransaction().add(
                ViewIds.nav_host_fragment_activity_usage,
                homeFragment
            ).show(homeFragment).commitAllowingStateLoss()
        }
        initView()
    }

    private fun initView() {
        initToolbar()
        val params = binding.scrollView.layoutParams as? CoordinatorLayout.LayoutParams
        animationView = binding.root.findViewById(CommonIdRes.anim_view)
        val appBar = findViewById<AppBarLayout>(CommonIdRes.appBarLayout)
        // Measure specs of 0 are UNSPECIFIED, so the app bar reports its natural height before
        // layout, and that height becomes the top padding that keeps both content views below it.
        appBar.measure(0, 0)
        binding.scrollView.setPadding(0, appBar.measuredHeight, 0, 0)
        binding.relativeLayout.setPadding(0, appBar.measuredHeight, 0, 0)
        ViewCompat.setNestedScrollingEnabled(binding.scrollView, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        animationView?.i()
    }

    fun getThemeColor(): Int {
        return ColorUtils2.getColor(this, ColorAttrs.end)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Every item is reported as handled; only the home (up) button has an effect, closing the
        // activity.
        return true
    }

    fun hideContent() {
        binding.relativeLayout.visibility = View.GONE
    }

    fun showContent() {
        binding.relativeLayout.visibility = View.VISIBLE
    }

    fun showLoading() {
        binding.root.findViewById<View>(CommonIdRes.viewFrame).visibility = View.VISIBLE
        binding.root.findViewById<View>(ViewIds.no_net_viewFrame).visibility = View.GONE
        // Chooses the pad or phone animation resource, then calls v() on the view.
        if (DeviceUtils.isPad(this)) {
            animationView?.setAnimation(AnimationRes.padAnimation)
        } else {
            animationView?.setAnimation(AnimationRes.phoneAnimation)
        }
        animationView?.v()
    }

    fun showNetworkError() {
        // The frames are swapped only when checkNetworkAndToast returns false; otherwise the
        // loading frame stays as it is.
        if (!checkNetworkAndToast(null)) {
            binding.root.findViewById<View>(CommonIdRes.viewFrame).visibility = View.GONE
            binding.root.findViewById<View>(ViewIds.no_net_viewFrame).visibility = View.VISIBLE
            animationView?.i()
        }
    }

    fun initToolbar() {
        val toolbar = findViewById<COUIToolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        val appBar = findViewById<AppBarLayout>(CommonIdRes.appBarLayout)
        addTopViewToAppBar(appBar)
        title = getFamilyAppString(this, AppStringRes.app_usage_limit_app_name,
                AppStringRes.app_usage_limit_title)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override val uid: String
        get() = userId
}
