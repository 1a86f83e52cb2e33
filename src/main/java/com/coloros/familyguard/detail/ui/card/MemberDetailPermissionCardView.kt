/*
 * Shows the permission card on the member detail page and adapts its spacing and icon size to the
 * folding screen state. Inflation sends title taps to viewOnClickListener as onClick(5, id), then
 * reads the current ResponsiveUIConfig status and applies it. Callers call
 * refreshLayoutAfterScreenChange again whenever the status changes.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.coloros.familyguard.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.MemberDetailPermissionCardBinding
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig

/**
 * 家人详情页授权卡片
 */
class MemberDetailPermissionCardView : ConstraintLayout {
    var viewOnClickListener: CardClickListener? = null
    lateinit var databind: MemberDetailPermissionCardBinding
    /**
     * Holds the last status passed to refreshLayoutAfterScreenChange; it starts at UNKNOWN until
     * initView reads the current value.
     */
    private var status: UIConfig.Status? = UIConfig.Status.UNKNOWN

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(ctx: Context) {
        databind = DataBindingUtil.inflate<MemberDetailPermissionCardBinding>(LayoutInflater.from(ctx),
            R.layout.member_detail_permission_card, this, true)
        databind.titleView.setOnClickListener {
            viewOnClickListener?.onClick(5, databind.titleView.id)
        }
        // The status value may be null, in which case no adjustment runs and the inflated margins
        // stay.
        status = ResponsiveUIConfig.getDefault(ctx).uiStatus.value
        status?.let { refreshLayoutAfterScreenChange(it) }
    }

    fun refreshLayoutAfterScreenChange(status: UIConfig.Status) {
        AppLog.info(TAG, "refreshLayoutAfterScreenChange $status")
        // The status is stored even when it is neither FOLD nor UNFOLD, although in that case no
        // dimension changes.
        this.status = status
        if (status != UIConfig.Status.FOLD && status != UIConfig.Status.UNFOLD) {
            return
        }
        // FOLD selects the normal dimens and UNFOLD the big-screen ones, for all three adjustments
        // below.
        val paddingTop = if (status == UIConfig.Status.FOLD) {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_group_margin_top)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_group_margin_top_big_screen)
        }
        // The casts assume contentLayout sits directly in a ConstraintLayout and descriptionView
        // and iconView in LinearLayouts; any other parent type throws ClassCastException.
        // Reassigning layoutParams requests a new layout.
        databind.contentLayout.layoutParams =
            (databind.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = paddingTop
            }
        val titleTopMargin = if (status == UIConfig.Status.FOLD) {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_title_margin_top)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_title_margin_top_big_screen)
        }
        databind.descriptionView.layoutParams =
            (databind.descriptionView.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = titleTopMargin
            }
        val newIconWidth = if (status == UIConfig.Status.FOLD) {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_icon_width)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_permission_icon_width_big_screen)
        }
        databind.iconView.layoutParams =
            (databind.iconView.layoutParams as LinearLayout.LayoutParams).apply {
                // Width and height share one dimen, which keeps the icon square.
                width = newIconWidth
                height = newIconWidth
            }
    }

    companion object {
        private const val TAG = "MemberDetailPermissionCardView"
    }
}
