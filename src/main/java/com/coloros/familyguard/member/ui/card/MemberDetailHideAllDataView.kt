/*
 * Shows a single message card as a full-width, wrap-height RecyclerView item. Every constructor
 * path ends in the three-argument one, which inflates the card binding into this layout and sets
 * its layout params; setTypeName then sets the message text.
 */
package com.coloros.familyguard.member.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.databinding.MemberDetailHideAllDataCardBinding

/**
 * 隐藏所有的数据
 */
class MemberDetailHideAllDataView : LinearLayout {

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflaterView(context)
    }

    /**
     * Assigned in the constructor, so it is ready before setTypeName is called.
     */
    lateinit var databind: MemberDetailHideAllDataCardBinding
    private fun inflaterView(context: Context) {

        databind = MemberDetailHideAllDataCardBinding.inflate(LayoutInflater.from(context), this, true)

        // Uses the params type RecyclerView expects for its children: full width and content
        // height.
        var layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(layoutParams)
    }

    /**
     * 设置数据类型
     */
    fun setTypeName(typeName: Int) {
        // typeName is a string resource id, resolved through the context.
        databind.messageText.setText(context.getString(typeName))
    }


}
