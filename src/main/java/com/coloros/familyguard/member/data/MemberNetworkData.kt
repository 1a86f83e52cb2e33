/*
 * Shows the no-network card. Binding chooses a night or day animation for the card's animation
 * view based on dark mode. The attach and detach hooks call v() and i() on that same view, each
 * after the base class's own handling.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberNetworkViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.databinding.MemberDetailNetworkCardViewStubBinding
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel
import res.AnimationRes
import device.DeviceUtils

class MemberNetworkData(
    originInfo: MemberOriginInfo,
    title: String,
    private var viewModel: MemberDetailViewModel
) : MemberCardData<String, MemberNetworkViewHolder>(
    originInfo,
    5,
    title
) {

    /**
     * Payloads are ignored, so every bind, full or partial, checks dark mode again from the view's
     * context and sets the matching animation. A theme change is therefore picked up on the next
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder as MemberNetworkViewHolder).let {
            val darkMode = DeviceUtils.isDarkMode(it.networkView.context)
            if (darkMode) {
                it.networkView.databind.networkView.setAnimation(AnimationRes.nightNoNetworkAnim)
            } else {
                it.networkView.databind.networkView.setAnimation(AnimationRes.dayNoNetworkAnim)
            }
        }
    }

    /**
     * The base handling runs first, and then v() is called on the animation view.
     */
    override fun onViewAttached(holder: RecyclerView.ViewHolder) {
        super.onViewAttached(holder)
        (holder as MemberNetworkViewHolder).networkView.databind.networkView.v()
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder) {
        // The base handling runs first, and then i() is called on the animation view.
        super.onViewDetached(holder)
        (holder as MemberNetworkViewHolder).networkView.databind.networkView.i()
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberNetworkViewHolder {
        // The binding is inflated without a parent, and the holder wraps its memberNetworkView.
        val networkBinding = MemberDetailNetworkCardViewStubBinding.inflate(LayoutInflater.from(parent.context))
        return MemberNetworkViewHolder(networkBinding.memberNetworkView)
    }
}
