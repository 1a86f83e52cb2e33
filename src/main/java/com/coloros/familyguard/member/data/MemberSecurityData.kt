/*
 * Supplies the member security card and hands the given WebViewWrapper to each card view it
 * creates. Binds push the current MemberSecurityInfo item, which may be null, into the card. The
 * exception is a guide-tips payload, which only toggles the tips. The attach, detach and recycle
 * hooks log the holder, and recycling also calls release() on the card view.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberSecurityViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.webview.WebViewWrapper
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberSecurityInfo
import com.coloros.melrelio.member.databinding.MemberDetailSecurityCardViewStubBinding

class MemberSecurityData(
    originInfo: MemberOriginInfo,
    info: MemberSecurityInfo?, private var webViewWrapper: WebViewWrapper
) : MemberCardData<MemberSecurityInfo, MemberSecurityViewHolder>(
    originInfo,
    3,
    info
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppLog.i(
            "MemberSecurityData",
            "onBindViewHolder security $position payloads:$payloads $item"
        )
        // Unlike the info and location cards, no null check guards item here, so update receives
        // null when there is no security info.
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // A payload that is not a Pair does nothing. A Pair with any key other than
            // "payload_guide_tips" falls back to a full update. For example,
            // ("payload_guide_tips", true) shows the tips, while ("other", 1) redraws the card
            // from item.
            if (payload is Pair<*, *>){
                if (payload.first == "payload_guide_tips"){
                    (holder as MemberSecurityViewHolder).securityCardView.showGuideTips(payload.second as Boolean)
                }else{
                    (holder as MemberSecurityViewHolder).securityCardView.update(item)
                }
            }
        } else {
            (holder as MemberSecurityViewHolder).securityCardView.update(item)
        }
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder) {
        super.onViewAttached(holder)
        AppLog.i(
            "MemberSecurityData",
            "onViewAttachedToWindow $holder"
        )
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder) {
        super.onViewDetached(holder)
        AppLog.i(
            "MemberSecurityData",
            "onViewDetachedFromWindow $holder"
        )
    }

    /**
     * The safe cast makes release() run only for MemberSecurityViewHolder instances, and the base
     * handling runs first.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        AppLog.i(
            "MemberSecurityData",
            "onViewRecycled $holder"
        )
        (holder as? MemberSecurityViewHolder)?.securityCardView?.release()
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberSecurityViewHolder {
        AppLog.i("MemberSecurityData", "onCreateViewHolder security")
        val securityCardBinding =
            MemberDetailSecurityCardViewStubBinding.inflate(LayoutInflater.from(parent.context))
        val securityViewHolder = MemberSecurityViewHolder(securityCardBinding.cardView)
        // Every holder created by this card gets the same wrapper instance that was passed in at
        // construction.
        securityViewHolder.securityCardView.setWebViewWrapper(webViewWrapper)
        return securityViewHolder
    }

    companion object
}
