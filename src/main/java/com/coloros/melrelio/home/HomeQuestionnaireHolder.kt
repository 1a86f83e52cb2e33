/*
 * Refreshes a questionnaire card on each bind: CdpSdk caches space data on the IO dispatcher, then
 * the card redraws from that cache on the lifecycle scope's main thread. The bound string is not
 * read.
 */
package com.coloros.melrelio.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeQuestionnaireBinding
import com.oplus.questionnaire.CdpSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeQuestionnaireHolder(val binding: ItemHomeQuestionnaireBinding,private val lifecycleOwner: LifecycleOwner) : BindableViewHolder<String>(binding.root){
    override fun bind(item: String) {
        lifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO){
                CdpSdk.cacheSpaceData()
            }
            binding.cdpView.updateSpaceByCacheData()
        }
    }
}
