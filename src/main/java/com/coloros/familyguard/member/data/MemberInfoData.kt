/*
 * Supplies the member's basic-info card to a RecyclerView. Creation builds a holder whose card
 * view reports clicks to the supplied callback. Binding pushes the MemberBasicInfo item into that
 * card. A bind without payloads redraws the whole card, while a payload bind only reacts to an
 * "info_sort_key" pair by toggling the card's dimmed sort state.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberInfoViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.MemberDetailInfoCardViewBinding
import com.coloros.melrelio.member.ui.card.TwoIntCallback
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel

class MemberInfoData(
    originInfo: MemberOriginInfo,
    info: MemberBasicInfo,
    private var viewModel: MemberDetailViewModel,
    var onClickListener: TwoIntCallback
) : MemberCardData<MemberBasicInfo, MemberInfoViewHolder>(
    originInfo,
    0,
    info
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppLog.i("MemberInfoDataBean", "onBindViewHolder info")
        if (payloads.isEmpty()) {
            // A null item returns before binding, so a reused holder keeps whatever it showed
            // last.
            val data = item ?: return
            val holderTyped = holder as MemberInfoViewHolder
            holderTyped.infoCardView.bind(data)
        } else {
            // Only the first payload is read. A non-Boolean second value in an "info_sort_key"
            // pair would throw ClassCastException at the cast.
            val payload = payloads[0]
            if (payload is Pair<*, *>) {
                if (payload.first == "info_sort_key") {
                    (holder as MemberInfoViewHolder).infoCardView.updateSortDimmed(payload.second as Boolean)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberInfoViewHolder {
        val infoCardBinding = MemberDetailInfoCardViewBinding.inflate(LayoutInflater.from(parent.context))
        val infoViewHolder = MemberInfoViewHolder(infoCardBinding.view)
        // The listener is read once, when the holder is created, so assigning a new
        // onClickListener later does not reach holders that already exist.
        infoViewHolder.infoCardView?.viewOnClickListener = onClickListener
        return infoViewHolder
    }

    companion object
}
