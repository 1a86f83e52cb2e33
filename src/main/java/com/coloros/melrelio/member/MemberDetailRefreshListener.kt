/*
 * Handles pull-to-refresh on the member detail bounce layout. After a pull is released with the
 * network available, it stops the refresh indicator and asks the detail view model to reload the
 * member. Without a network, it shows a network toast and stops the indicator on the UI thread.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout
import com.coloros.melrelio.common.base.ui.refresh.RefreshListener
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils

class MemberDetailRefreshListener(
    private val layout: BounceLayout,
    private val fragment: MemberDetailFragment
) : RefreshListener {
    private fun finishLoadingOnUi(fragment: MemberDetailFragment) {
        MemberDetailFragment.showNetworkToastFor(fragment)
        fragment.getBinding().refreshLayout.finishRefresh()
    }

    public override fun onRefreshComplete() {
        super.onRefreshComplete()
    }

    public override fun onPullRelease() {
        val context = layout.getContext()
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The indicator is stopped before the reload starts, so it does not wait for the
            // reload result.
            fragment.getBinding().refreshLayout.finishRefresh()
            val memberOriginInfo = fragment.memberOriginInfo
            MemberDetailFragment.getDetailViewModelOf(fragment).refreshMemberInfo(memberOriginInfo)
            return
        }

        val fragment = this.fragment
        val activity = fragment.getActivity()
        // If the fragment has no activity, nothing is posted, and both the toast and the refresh
        // indicator are left unchanged.
        if (activity != null) {
            activity.runOnUiThread { finishLoadingOnUi(fragment) }
        }
    }

    public override fun onPullStart() {
        AppLog.d("MemberDetailFragment", "startLoadingMore")
    }

    public override fun onReset() {
        super.onReset()
    }
}
