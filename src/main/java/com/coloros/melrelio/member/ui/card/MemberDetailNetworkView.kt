/*
 * Network card item that inflates its layout into itself on construction and sizes itself to full
 * width and wrapped height. This lets it be used directly as a RecyclerView row.
 */
package com.coloros.melrelio.member.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.databinding.MemberDetailNetworkCardBinding

class MemberDetailNetworkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var databind: MemberDetailNetworkCardBinding
    var viewOnClickListener: TwoIntCallback? = null

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        // With attachToParent true, the inflated layout becomes a child of this LinearLayout.
        databind = MemberDetailNetworkCardBinding.inflate(LayoutInflater.from(context), this, true)
        // RecyclerView.LayoutParams are set here so the view can be a RecyclerView row without a
        // wrapping parent.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
}
