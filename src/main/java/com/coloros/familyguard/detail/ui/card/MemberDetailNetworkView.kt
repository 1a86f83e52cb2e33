/*
 * Inflates the member's network card layout into this ConstraintLayout and exposes its binding as
 * databind. Every constructor chains to the three-argument one, so databind is set once
 * construction ends. viewOnClickListener is stored but not attached to any view here, so clicks
 * have to be wired through databind.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.coloros.familyguard.R
import com.coloros.melrelio.databinding.MemberDetailNetworkCardBinding

/**
 * 成员详情网络卡片
 */
class MemberDetailNetworkView : ConstraintLayout {
    lateinit var databind: MemberDetailNetworkCardBinding
    var viewOnClickListener: CardClickListener? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(ctx: Context) {
        databind = DataBindingUtil.inflate<MemberDetailNetworkCardBinding>(LayoutInflater.from(ctx), R.layout.member_detail_network_card, this, true)
    }
}
