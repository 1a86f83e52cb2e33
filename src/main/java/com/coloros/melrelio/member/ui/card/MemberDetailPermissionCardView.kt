/*
 * Permission card that shows a description string and adjusts two top margins for fold and unfold
 * screen states. Construction inflates the binding, routes card taps to viewOnClickListener, reads
 * the current responsive UI status and applies the layout for it. After that, updateMemberInfo
 * sets the title text, and refreshLayoutForStatus can be called again whenever the screen state
 * changes.
 */
package com.coloros.melrelio.member.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberStringIds
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.MemberDetailPermissionCardBinding
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig

class MemberDetailPermissionCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "MemberDetailPermissionCardView"
    }

    lateinit var databind: MemberDetailPermissionCardBinding
    var viewOnClickListener: TwoIntCallback? = null
    /**
     * Starts as UNKNOWN, is replaced during init by the current UI status, which may be null, and
     * is updated on every refreshLayoutForStatus call.
     */
    private var status: UIConfig.Status? = UIConfig.Status.UNKNOWN

    init {
        initBinding(context)
    }

    @SuppressLint("SetTextI18n")
    private fun initBinding(context: Context) {
        databind = MemberDetailPermissionCardBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // A tap on the card reports the permission card's type 4 with the card's id.
        setOnClickListener { viewOnClickListener?.onChanged(4, id) }

        // If the responsive config has no status value yet, status becomes null and the layout
        // refresh below is skipped.
        status = ResponsiveUIConfig.getDefault(context).uiStatus.value

        status?.let { refreshLayoutForStatus(it) }
    }

    private fun updateHintText(info: MemberBasicInfo) {
        databind.titleText.visibility = View.VISIBLE
        // getFamilyAppString chooses between the two description string ids; the title is made
        // visible before its text is set.
        databind.titleText.text = getFamilyAppString(context, MemberStrings.permissionDescription, MemberStrings.permissionDescriptionAlternative)
    }

    fun updateMemberInfo(memberBasicInfo: MemberBasicInfo) {
        updateHintText(memberBasicInfo)
    }

    /**
     * Only FOLD and UNFOLD change the margins. FOLD uses the titleTextId and hintTextId
     * dimensions, and UNFOLD uses subtitleTextId and errorTextId. Any other status is only
     * recorded, and the margins stay as they were.
     */
    fun refreshLayoutForStatus(status: UIConfig.Status) {
        AppLog.d(TAG, "refreshLayoutAfterScreenChange $status")
        this.status = status
        if (status == UIConfig.Status.FOLD || status == UIConfig.Status.UNFOLD) {
            val containerTopMargin = if (status == UIConfig.Status.FOLD) {
                context.resources.getDimensionPixelSize(MemberStringIds.titleTextId)
            } else {
                context.resources.getDimensionPixelSize(MemberStringIds.subtitleTextId)
            }
            // LayoutParams here is LinearLayout.LayoutParams, so the container's parent must be a
            // LinearLayout or this cast throws.
            val containerLayoutParams = databind.container.layoutParams as LayoutParams
            containerLayoutParams.topMargin = containerTopMargin
            // The params are reassigned rather than only mutated so that the view lays itself out
            // again with the new margin.
            databind.container.layoutParams = containerLayoutParams

            val descriptionTopMargin = if (status == UIConfig.Status.FOLD) {
                context.resources.getDimensionPixelSize(MemberStringIds.hintTextId)
            } else {
                context.resources.getDimensionPixelSize(MemberStringIds.errorTextId)
            }
            val descriptionLayoutParams = databind.descriptionText.layoutParams as LayoutParams
            descriptionLayoutParams.topMargin = descriptionTopMargin
            databind.descriptionText.layoutParams = descriptionLayoutParams
        }
    }
}
