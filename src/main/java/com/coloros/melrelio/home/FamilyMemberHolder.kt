package com.coloros.melrelio.home

import com.coloros.melrelio.databinding.ItemHomeFamilyMemberBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel

/**
 * 关键家人位holder
 */
class FamilyMemberHolder(
    override val binding: ItemHomeFamilyMemberBinding,
    private val viewModel: HomeViewModel,
    private val position: Int,
    private val unFoldMembers: () -> Unit
) : HomeMemberHolder(binding, viewModel, position, unFoldMembers) {
}
