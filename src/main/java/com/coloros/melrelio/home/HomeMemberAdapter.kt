/*
 * Shows family members in a RecyclerView. The ShowAllMemberInfo entry gets view type 1 and a
 * FamilyMemberHolder, and every other entry gets a HomeMemberHolder. Each holder receives the view
 * model, the unfold callback and the list size when it is created.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.databinding.ItemHomeFamilyMemberBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel

class HomeMemberAdapter(
    list: List<MemberInfo>,
    private var viewModel: HomeViewModel,
    private var unFoldMembers: () -> Unit
) :
    RecyclerView.Adapter<HomeMemberHolder>() {

    private var members: List<MemberInfo> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMemberHolder {
        val binding =
            ItemHomeFamilyMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (viewType == 1) {
            // members.size is read when the holder is created, so a holder made before
            // updateMembers keeps the older size.
            return FamilyMemberHolder(binding, viewModel, members.size, unFoldMembers)
        }
        return HomeMemberHolder(binding, viewModel, members.size, unFoldMembers)
    }

    override fun onBindViewHolder(holder: HomeMemberHolder, position: Int) {
        holder.bind(members[position])
    }

    fun updateMembers(newList: List<MemberInfo>) {
        members = newList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The entry is matched by equality with ShowAllMemberInfo, and every other entry gets the
        // default type 0.
        if (members[position] == ShowAllMemberInfo) {
            return 1
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return members.size
    }

}
