/*
 * Hosts one of two information screens, chosen by the info_type intent extra. If the extra matches
 * PersonalInfoCollectListFragment's simple class name, the activity shows that list under the
 * local-information title. Any other value, including a missing extra, shows
 * ThirdPlatformInfoFragment under the third-platform title. The toolbar's navigation button goes
 * to onBackPressed.
 */
package com.coloros.familyguard.settings.about.ui

import android.os.Bundle
import android.view.View
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.databinding.ActivityCommonInformationBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

class CommonInformationActivity : BaseActivity() {
    private lateinit var binding: ActivityCommonInformationBinding
    /**
     * Lazy, so the intent is read once, on first use, and both the title and the fragment choice
     * see the same answer.
     */
    private val personalInfo by lazy {
        intent.getStringExtra("info_type") == PersonalInfoCollectListFragment::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // earlier one, so replacing it again would rebuild it needlessly.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content,
                if (personalInfo) PersonalInfoCollectListFragment() else ThirdPlatformInfoFragment())
                .commit()
        }
    }

    private fun setupViews() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)
        title = resources.getString(
            if (personalInfo) R.string.about_local_info else R.string.about_third_platform_info)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.content.setNestedScrollingEnabled(true)
        bindAppBarScroll(binding.root, appBarLayout, binding.content)
    }

    private fun onNavigationClick(ignore: View) {
        onBackPressed()
    }

    companion object
}
