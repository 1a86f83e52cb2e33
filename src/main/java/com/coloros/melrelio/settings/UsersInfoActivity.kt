/*
 * Hosts UsersInfoFragment under a toolbar in the common information layout. The fragment is added
 * only on first creation, so a restored one is kept after recreation. The toolbar then becomes the
 * action bar, with an up arrow that triggers back navigation, and the app bar is bound to the
 * content's scrolling. The decor is set not to fit system windows.
 */
package com.coloros.melrelio.settings

import android.os.Bundle
import androidx.core.view.WindowCompat
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.databinding.ActivityCommonInformationBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

class UsersInfoActivity : BaseActivity() {
    private val fragment = UsersInfoFragment()

    private lateinit var binding: ActivityCommonInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用通用信息布局
        binding = ActivityCommonInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, UsersInfoFragment())
                .commit()
        }

        // 初始化Toolbar
        setupToolbar()
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * 设置Toolbar
     */
    private fun setupToolbar() {
        // Non-null asserted, so the layout must contain appBarLayout and toolbar or this throws.
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)

        // 设置标题
        setTitle(resources.getString(R.string.personal_info_collect_title))

        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)!!

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Nested scrolling is enabled on the content before bindAppBarScroll links the root, app
        // bar and content.
        binding.content.setNestedScrollingEnabled(true)
        bindAppBarScroll(binding.root, appBarLayout, binding.content)
    }
}
