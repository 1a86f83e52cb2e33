/*
 * Binds a home list row that asks the user to open health data sharing. The bound item is an Int
 * tip type that picks the tip text and is passed on to the guide screen. Ignore asks the view
 * model to set the health tip visible and posts 10001 to the shared count LiveData. Open starts
 * the guide activity when the network check passes, then bumps that same count.
 */
package com.coloros.melrelio.home

import android.content.Intent
import android.view.View
import anim.fade
import com.coloros.melrelio.R
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.databinding.ItemHomeHealthDataPermissionTipsBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel

class HomeHealthDataPermissionTipsHolder(
    private val binding: ItemHomeHealthDataPermissionTipsBinding,
    private val viewModel: HomeViewModel?
) :
    BindableViewHolder<Any?>(binding.root) {

    private fun onRefreshClick(view: View) {
        viewModel?.setHealthTipVisible(true)
        // Posts 10001, a value the guide path below never posts.
        GlobalDataRepository.instance.count.postValue(10001)
    }

    private fun onGuideClick(type: Int, view: View) {
        if (context.checkNetworkAndToastRes(R.string.no_network_tips)) {
            val intent = Intent(context, HealthAppGuideActivity::class.java)
            // The tip type travels to the guide screen under the share key.
            intent.putExtra("share", type)
            context.startActivity(intent)
            GlobalDataRepository.instance.count.run {
                // A null value starts from 0, so the first opening posts 1. A stored 5 becomes 6,
                // so 10000 is posted, and a stored 10001 also leads to 10000.
                var count = this.value ?: 0
                count += 1
                // After more than five guide openings the fixed value 10000 is posted instead of the count
                if (count > 5) {
                    GlobalDataRepository.instance.count.postValue(10000)
                } else {
                    GlobalDataRepository.instance.count.postValue(count)
                }
            }
        }
    }

    /**
     * Types 0, 1 and 2 each choose between two texts by OsUtils.isOplusDevice; any other type
     * falls back to the generic text without that check.
     */
    fun bindTips(type: Int) {
        binding.tvTips.setText(
            when (type) {
                0 -> {
                    if (OsUtils.isOplusDevice) {
                        R.string.share_authorization_tips_fall
                    } else {
                        R.string.share_authorization_tips_fall_heytap
                    }
                }

                1 -> {
                    if (OsUtils.isOplusDevice) {
                        R.string.share_authorization_tips_heart
                    } else {
                        R.string.share_authorization_tips_heart_heytap
                    }
                }

                2 -> {
                    if (OsUtils.isOplusDevice) {
                        R.string.share_authorization_tips
                    } else {
                        R.string.share_authorization_tips_heytap
                    }
                }

                else -> R.string.share_authorization_tips
            }
        )

        binding.tvIgnore.fade()
        // Listeners are replaced on every bind, so a recycled holder acts on the latest type.
        binding.tvIgnore.setOnClickListener {
            onRefreshClick(it)
        }
        binding.tvOpen.setOnClickListener {
            onGuideClick(type, it)
        }
    }

    override fun bind(item: Any?) {
        // The item must be a non-null Int; anything else throws here.
        bindTips(item as Int)
    }
}
