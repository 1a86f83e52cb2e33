/*
 * Handles the pull-to-refresh callbacks of the member detail bounce layout. When the network is
 * available, it asks the fragment's view model to reload the member.
 */
package com.coloros.familyguard.detail

import android.os.Handler
import com.coloros.familyguard.common.base.ui.refresh.BounceCallback
import com.coloros.familyguard.common.base.ui.refresh.BounceLayout
import com.coloros.melrelio.common.utils.NetworkUtils

/**
 * Refreshes the member info when the bounce layout is pulled.
 * @see BounceCallback
 */
class RefreshActionHandler(private val layout: BounceLayout,
                           private val fragment: MemberDetailFragment) : BounceCallback {
    override fun onPullStart() {
        super.onPullStart()
    }

    override fun onPullEnd() {
        super.onPullEnd()
    }

    override fun onRefreshCancel() {}

    override fun onRefresh() {
        if (NetworkUtils.isNetworkAvailable(layout.context)) {
            // The refresh indicator closes after a fixed 3 seconds, whether or not the reload has
            // finished. A null origin info skips the reload but still closes it.
            Handler().postDelayed({ fragment.getDataBind().refreshLayout.finishRefresh() }, 3000)
            val info = fragment.getOriginInfo()
            if (info != null) {
                val model = fragment.getDetailViewModel()
                model.refreshMemberInfo(info)
            }
        } else {
            // Without network, the fragment is asked to handle the check and the indicator closes
            // on the next loop pass.
            Handler().post {
                fragment.onNetworkCheckRequested()
                fragment.getDataBind().refreshLayout.finishRefresh()
            }
        }
    }
}
