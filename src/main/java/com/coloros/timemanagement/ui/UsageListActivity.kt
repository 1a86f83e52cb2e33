/*
 * Shows a list of app time-usage items passed in through the launching intent, under a toolbar
 * that has a title and a back arrow. The companion start method puts the list and a user id into
 * intent extras. onCreate reads the user id, inflates the data-bound layout, and then calls
 * initView. initView sets up the toolbar, pads the list so it starts below the measured app bar,
 * and gives the list from the extras to the adapter. The stored user id is returned through uid
 * for UserIdProvider callers.
 */
package com.coloros.timemanagement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attrs.ColorAttrs
import color.ColorUtils2
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.UserIdProvider
import com.coloros.timemanagement.R
import com.coloros.timemanagement.adapters.TimeUsageListAdapter
import com.coloros.timemanagement.databinding.ActivityUsageListBinding
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

@SuppressLint("ScreencaptureDetector")
class UsageListActivity : BaseActivity() , UserIdProvider {
    companion object {
        /**
         * The extra keys written here must match the ones read back in onCreate and initView, or
         * the screen opens with an empty list and an empty user id.
         */
        fun start(context: Context, info: java.util.ArrayList<AppTimeUsageItemBean?>, uid: String) {
            val intent = Intent(context, UsageListActivity::class.java)
            intent.putExtra("time_usage_info_key", info)
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }

    private lateinit var mDataBindingUtil: ActivityUsageListBinding
    /**
     * Stays empty until onCreate runs; orEmpty there turns a missing extra into an empty string
     * rather than null.
     */
    private var userId: String = ""

    private fun initView() {
        initToolbar()
        val layoutParams = mDataBindingUtil.recyclerView.layoutParams
        val clp = layoutParams as? CoordinatorLayout.LayoutParams
        val appbarLayout = findViewById<AppBarLayout>(com.coloros.melrelio.common.R.id.appBarLayout)
        // A measure spec of 0 means UNSPECIFIED with size 0, so the app bar reports its natural
        // height before the first layout pass; the padding below needs that height.
        appbarLayout?.measure(0, 0)
        appbarLayout?.setBackgroundColor(ColorUtils2.resolveColor(this@UsageListActivity, ColorAttrs.colorBackground))
        // Top padding equal to the app bar height keeps the first row from starting hidden under
        // the bar.
        mDataBindingUtil.recyclerView.setPadding(0, appbarLayout.measuredHeight, 0, 0)
        ViewCompat.setNestedScrollingEnabled(mDataBindingUtil.recyclerView, true)
        mDataBindingUtil.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@UsageListActivity)
            val adapter = TimeUsageListAdapter(){

            }

            // Reads the list back under the same key that start wrote; if the extra is absent,
            // null is submitted.
            adapter.submitList(intent.getParcelableArrayListExtra<AppTimeUsageItemBean>("time_usage_info_key"))
            this.adapter = adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: android.view.View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildLayoutPosition(view)
                    // Only the last row gets a bottom offset. For example, with 5 items only
                    // position 4 matches; with no adapter the target is -1, which no position
                    // equals.
                    if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                        // The bottom gap uses a different dimension depending on whether gesture
                        // navigation is active.
                        outRect.bottom = if (this@UsageListActivity.isGestureNavigation()) {
                            context.resources.getDimensionPixelSize(R.dimen.impl_fixed_navbar)
                        } else {
                            context.resources.getDimensionPixelSize(R.dimen.navbar_arrow_bottom_height)
                        }
                    }
                }
            })
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(this@UsageListActivity))
        }
    }

    fun initToolbar() {
        val toolbar = findViewById<COUIToolbar>(R.id.close_bar_layout)
        // The toolbar has to be installed as the action bar first; otherwise supportActionBar
        // below has nothing to configure.
        setSupportActionBar(toolbar)
        val appbar = findViewById<View>(com.coloros.melrelio.common.R.id.appBarLayout) as AppBarLayout
        addTopViewToAppBar(appbar)
        setTitle(resources.getString(R.string.usage_list_title))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.e("UsageActivity", "UsageActivity${hashCode()}onResume()")
        userId = intent.getStringExtra("userId").orEmpty()
        // The binding has to be created before initView, which reads
        // mDataBindingUtil.recyclerView.
        mDataBindingUtil = DataBindingUtil.setContentView(this@UsageListActivity, R.layout.activity_usage_list)
        initView()
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so the superclass handler is never reached, including for
        // items other than Up.
        return true
    }

    /**
     * Gives UserIdProvider callers the id taken from the "userId" extra, or an empty string.
     */
    override val uid: String
        get() = userId

    fun getToolbarColor(): Int {
        // Resolves windowBackground, which is a different attribute from the colorBackground that
        // initView applies to the app bar.
        return ColorUtils2.resolveColor(this, ColorAttrs.windowBackground)
    }
}
