/*
 * Renders the share-more card as a full-width row. Its first text shows the share type, and clicks
 * on its second text are forwarded to the callback as onChanged(7, view id). showShareType only
 * replaces the item. The displayed text changes on the next bind, because nothing here notifies
 * the adapter.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberShareMoreHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.databinding.MemberShareMoreDataBinding
import com.coloros.melrelio.member.ui.card.TwoIntCallback

/**
 * Card type 7. The item holds the share-type text shown in the firstText view.
 */
class MemberShareMoreData(
    originInfo: MemberOriginInfo, shareType: String,
    onClickListener: TwoIntCallback
) : MemberCardData<String, MemberShareMoreHolder>(
    originInfo,
    7,
    shareType
) {

    /**
     * The property is read at click time, so assigning a new callback also changes what existing
     * holders call.
     */
    var onClickListener: TwoIntCallback = onClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder as MemberShareMoreHolder).getShareView().findViewById<TextView>(MemberViewIds.firstText)
            .text = item
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberShareMoreHolder {
        val shareMoreDataBinding = MemberShareMoreDataBinding.inflate(LayoutInflater.from(parent.context))
        val shareView = shareMoreDataBinding.root
        // Inflating without a parent leaves the root without layout params, so full width and
        // wrapped height are set explicitly.
        shareView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val moreText = shareView.findViewById<View>(MemberViewIds.secondText)
        moreText?.setOnClickListener { view ->
            onMoreClicked(view)
        }
        // This sets the initial text at creation, and each bind overwrites it from item.
        shareView.findViewById<TextView>(MemberViewIds.firstText)?.text = item
        return MemberShareMoreHolder(shareView)
    }

    private fun onMoreClicked(view: View) {
        // The key 7 matches this card's type value, and the value is the clicked view's id, here
        // the secondText view.
        onClickListener.onChanged(7, view.id)
    }

    /**
     * Only the stored item changes here. The caller must trigger a rebind for the new text to
     * appear.
     */
    fun showShareType(shareType: String) {
        item = shareType
    }
}
