/*
 * Supplies the member permission card. Creation hands the click callback to the card view, and
 * every bind pushes the MemberBasicInfo given at construction into it. The title string becomes
 * the base-class item, but binding reads basicInfo instead.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberPermissionViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.MemberDetailPermissionCardViewStubBinding
import com.coloros.melrelio.member.ui.card.TwoIntCallback
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel

class MemberPermissionData(
    originInfo: MemberOriginInfo,
    private var basicInfo: MemberBasicInfo,
    title: String,
    private var viewModel: MemberDetailViewModel,
    var onClickListener: TwoIntCallback
) : MemberCardData<String, MemberPermissionViewHolder>(
    originInfo,
    4,
    title
) {

    override fun onCreateViewHolder(parent: ViewGroup): MemberPermissionViewHolder {
        val permissionCardBinding =
            MemberDetailPermissionCardViewStubBinding.inflate(LayoutInflater.from(parent.context))
        val permissionViewHolder = MemberPermissionViewHolder(permissionCardBinding.memberPermissionView)
        // The listener is read only here at creation, so replacing onClickListener afterwards does
        // not affect existing holders.
        permissionViewHolder.permissionCardView?.viewOnClickListener = onClickListener
        return permissionViewHolder
    }

    /**
     * Payloads are ignored, so each bind is a full update. Nothing in this class reassigns
     * basicInfo, so new member info needs a new instance of this card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val permissionCardView = (holder as MemberPermissionViewHolder).permissionCardView
        permissionCardView.updateMemberInfo(basicInfo)
    }
}
