/*
 * Shows a text card whose only content is the string item, written into hide_all_data_text. The
 * holder comes from a view binding, and every bind, full or partial, rewrites the text because
 * payloads are ignored.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberDetailHideAllDataViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.databinding.MemberDetailHideAllDataCardStubBinding
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel

class MemberHideAllData(originInfo: MemberOriginInfo, data: String, private val memberDetailViewModel: MemberDetailViewModel) : MemberCardData<String, MemberDetailHideAllDataViewHolder>(originInfo, 8, data) {

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder) {
        super.onViewAttached(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberDetailHideAllDataViewHolder {
        val view = MemberDetailHideAllDataCardStubBinding.inflate(LayoutInflater.from(parent.context)).memberHideAllDataView
        return MemberDetailHideAllDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // findViewById can return null, and the safe call below then skips the update.
        val text = holder.itemView.findViewById<TextView>(MemberViewIds.hide_all_data_text)
        text?.text = item
    }
}
