/*
 * Hosts UsersSecondInfoFragment in the content container below a toolbar and an app bar. On first
 * creation commitNow attaches the fragment at once, so initViews can read it back and take its
 * title. That title is the "Title_Item" extra of this activity's intent. After recreation the
 * restored fragment is found instead. The content then draws edge to edge, and its scrolling
 * drives the app bar.
 */
package com.coloros.melrelio.settings

import android.os.Bundle
import androidx.core.view.WindowCompat
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.databinding.ActivityCommonInformationBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

class UsersSecondInfoActivity : BaseActivity() {
    private lateinit var binding: ActivityCommonInformationBinding
    /**
     * A new instance is created with every activity instance, but it is only placed in the
     * container when there is no saved state.
     */
    private val secondInfoFragment = UsersSecondInfoFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the earlier fragment into R.id.content, so
        // replacing it would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content, secondInfoFragment)
                    .commitNow()
        }

        initViews()
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun initViews() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)

        // Prefers whatever fragment is actually in the container. The field is used only if the
        // lookup returns nothing or another type.
        val shownFragment = supportFragmentManager.findFragmentById(R.id.content) as? UsersSecondInfoFragment
        title = (shownFragment ?: secondInfoFragment).getTitle()
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        // The toolbar's navigation icon behaves like the back key.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Nested scrolling lets bindAppBarScroll link the content's scroll to the app bar.
        binding.content.isNestedScrollingEnabled = true
        bindAppBarScroll(binding.root, appBarLayout, binding.content)
    }

    companion object {
    }
}
