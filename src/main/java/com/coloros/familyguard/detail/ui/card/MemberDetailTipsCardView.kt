/*
 * A tips card with two separate text lines and an ignore button. The showTips and showSecondTips
 * flags record which lines are meant to be shown, apart from the actual view visibility. Each
 * display or hide method sets a line's text, flag and visibility together, while resetTipViews
 * hides any line whose flag is off. Tapping ignore clears both flags and passes the click to the
 * listener, but leaves the lines visible until the caller hides or resets them.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.coloros.familyguard.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.databinding.MemberDetailTipsCardBinding

class MemberDetailTipsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    lateinit var databind: MemberDetailTipsCardBinding
    /**
     * Receives ignore taps. When it is null, a tap only clears the flags.
     */
    var viewOnClickListener: CardClickListener? =
        null
    var showTips = false
    var showSecondTips = false

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        databind = DataBindingUtil.inflate<MemberDetailTipsCardBinding>(LayoutInflater.from(context), R.layout.member_detail_tips_card, this, true)

        databind.ignoreText.setOnClickListener { view ->
            onTipsClick(view)
        }

    }

    private fun onTipsClick(view: View) {
        AppLog.debug("MemberDetailTipsCardView", "ignore click ${viewOnClickListener}")
        showTips = false
        showSecondTips = false
        // Passes the fixed value 6 along with the id of the tapped view.
        viewOnClickListener?.onCardClick(6, view.id)
    }

    fun displayTips (tips:String) {
        showTips = true
        databind.tipsText.text = tips
        databind.tipsText.visibility = View.VISIBLE
    }

    fun hideTips() {
        showTips = false
        databind.tipsText.visibility = View.GONE
    }

    /**
     * Reads the flags, not visibility, so right after an ignore tap it returns true even though
     * the text views may still be visible.
     */
    fun isTipsHidden(): Boolean { 
        return !showTips && !showSecondTips
    }

    fun displaySecondTips (tips:String) {
        showSecondTips = true
        databind.secondTipsText.text = tips
        databind.secondTipsText.visibility = View.VISIBLE
    }

    fun hideSecondTips() {
        showSecondTips = false
        databind.secondTipsText.visibility = View.GONE
    }

    /**
     * Only hides lines. A line whose flag is on but whose view is GONE stays GONE.
     */
    fun resetTipViews() {
        if (!showTips) databind.tipsText.visibility = View.GONE
        if (!showSecondTips) databind.secondTipsText.visibility = View.GONE
    }
}
