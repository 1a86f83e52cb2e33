/*
 * Shows a hidden-data tip card whose text is the string item. The text is written when the holder
 * is created and again on every bind; setType swaps the string, and the next bind displays it.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberHideDataHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.databinding.MemberHideDataBinding
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel

/**
 * 数据隐藏提示卡片
 */
class MemberHideData(originInfo: MemberOriginInfo, data: String,
                     private val memberDetailViewModel: MemberDetailViewModel
) : MemberCardData<String, MemberHideDataHolder>(originInfo, 9, data) {
    /**
     * Set on each onCreateViewHolder call, so it refers to the most recently created view. Reading
     * it before any holder has been created throws UninitializedPropertyAccessException.
     */
    lateinit var root: View

    fun setType(type: String) {
        item = type
    }

    override fun onCreateViewHolder(parent: ViewGroup): MemberHideDataHolder {
        root = MemberHideDataBinding.inflate(LayoutInflater.from(parent.context)).root
        // Inflating without a parent leaves the root with no layout params, so full width and
        // wrapped height are set here.
        root.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val text = root.findViewById<TextView>(MemberViewIds.hide_data_text)
        text.text = item
        return MemberHideDataHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val text = (holder as MemberHideDataHolder).view.findViewById<TextView>(MemberViewIds.hide_data_text)
        // Payloads are ignored, and each bind rewrites the text from the current item.
        text.text = item
    }
}
