/*
 * Shows the member sort fragment and, on back, reports through the activity result whether that
 * fragment changed the data.
 */
package com.coloros.melrelio.member

import android.annotation.SuppressLint
import android.os.Bundle
import com.coloros.melrelio.common.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DataSortActivity : Hilt_DataSortActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.layoutDataSort)
        // Adding the fragment only on a first start keeps a recreated activity from placing a
        // second copy over the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(MemberViewIds.fragmentContainer, MemberSortFragment(), TAG_SORT)
                .commit()
        }
    }

    /**
     * Back skips the default handling: RESULT_OK_CHANGED is set only when the sort fragment
     * reports a change, and the activity then finishes.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(TAG_SORT) as MemberSortFragment).let {
            if (it.hasDataChanged()) {
                setResult(RESULT_OK_CHANGED)
            }
            finish()
        }
    }

    companion object {
        private const val TAG_SORT = "member_sort"
        const val RESULT_OK_CHANGED = 1001
    }
}
