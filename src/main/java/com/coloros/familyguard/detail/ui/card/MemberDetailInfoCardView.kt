/*
 * Shows a member's header card: name, photo, battery level and three action buttons (call, assist,
 * message) that report clicks to a CardClickListener. bind fills the name, photo and battery in
 * one call, and the update methods change single parts later. Each button shares one press
 * animation: on touch down a scale animation starts and, through AnimStartListener, also starts
 * pressAnimRecorder, whose value is stored in pressAnimValue; on release the release animation
 * starts from that stored value. refreshLayoutAfterScreenChange moves the outer buttons' margins
 * when the device folds or unfolds.
 */
package com.coloros.familyguard.detail.ui.card

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.familyguard.R
import com.coloros.familyguard.common.loader.ImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.PressAnimUtil
import com.coloros.familyguard.databinding.MemberDetailInfoCardBinding
import com.coloros.familyguard.detail.assistant.AssistantStatusRepository
import com.coloros.melrelio.detail.bean.MemberBasicInfo
import com.garberex.responsiveui.config.UIConfig

class MemberDetailInfoCardView : ConstraintLayout {
    lateinit var databind: MemberDetailInfoCardBinding
    var viewOnClickListener: CardClickListener? = null
    /**
     * Last press progress recorded by pressAnimRecorder, capped at the target's increase max; the
     * release animation starts from it.
     */
    var pressAnimValue = 0f
    var pressAnimRecorder: ValueAnimator = PressAnimUtil.createPressValueAnimator()
    /**
     * Held so the previous listener can be removed before a new one is added, keeping one listener
     * on the shared animator.
     */
    private var pressUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        AppLog.log(TAG, "constructor3")
        initLayout(context)
    }

    /**
     * Last photo passed to the image loader, used to skip reloading an unchanged photo.
     */
    private var photoUrl: String? = null

    private fun initLayout(context: Context) {
        databind = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.member_detail_info_card,
            this,
            true
        )

        val lp = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )

        layoutParams = lp
        // All three buttons report group 0 with their own view id, so the listener tells them
        // apart by id.
        databind.ivDetailMemberCallView.setOnClickListener { viewOnClickListener?.onViewClick(0, it.id) }
        databind.ivDetailMemberAssistView.setOnClickListener { viewOnClickListener?.onViewClick(0, it.id) }
        databind.ivDetailMemberMessageView.setOnClickListener { viewOnClickListener?.onViewClick(0, it.id) }

        setPressAnim(databind.ivDetailMemberCallView)
        setPressAnim(databind.ivDetailMemberAssistView)
        setPressAnim(databind.ivDetailMemberMessageView)
    }

    fun bind(basicInfo: MemberBasicInfo) {
        setName(basicInfo.userName)
        setPhoto(basicInfo.userPhoto)
        updateBattery(basicInfo.electricity)
    }

    fun updateName(name: String) {
        setName(name)
    }

    fun updateBattery(battery: String) {
        // A battery string that is not a number is ignored, and the battery row keeps its previous
        // text and visibility; "85" shows as "85%".
        try {
            setBattery(battery.toInt())
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * The selected state uses selector resources for the icon and text; the other state uses a
     * fixed disabled icon and a plain text color.
     */
    fun setAssistSelected(selected: Boolean) {
        if (selected) {
            databind.ivDetailMemberAssistView.setImageResource(R.drawable.member_detail_info_button_assist_selector)
            databind.assistTextView.setTextColor(
                context.getColorStateList(R.color.member_detail_info_button_assist_text_color_selector)
            )
        } else {
            databind.ivDetailMemberAssistView.setImageResource(R.drawable.member_detail_info_button_assist_disable)
            databind.assistTextView.setTextColor(context.getColor(R.color.main_sample_setting_text_color))
        }
    }

    fun updateAssistState(status: Int) {
        // While assisting, the button and its label are disabled and the label shows the
        // in-progress text; otherwise both are enabled with the normal label.
        if (AssistantStatusRepository.isAssisting(status)) {
            databind.ivDetailMemberAssistView.isEnabled = false
            databind.assistTextView.isEnabled = false
            databind.assistTextView.text = context.getString(R.string.assistance_assistanting)
        } else {
            databind.ivDetailMemberAssistView.isEnabled = true
            databind.assistTextView.isEnabled = true
            databind.assistTextView.text = context.getString(R.string.member_detail_info_button_assist)
        }
    }

    private fun setName(name: String) {
        AppLog.log(TAG, "setName name $name")
        databind.nameView.text = name
    }

    private fun setPhoto(photo: String?) {
        AppLog.log(TAG, "setPhoto photo $photo old:$photoUrl")
        // The photo is only reloaded when it differs from the last one loaded. When both the new
        // and old values are empty, the default drawable is shown and photoUrl is not changed;
        // otherwise the URL is loaded and recorded. A null photo while photoUrl is still null
        // matches, so nothing is loaded.
        if (photoUrl != photo) {
            if (TextUtils.isEmpty(photo) && photoUrl.isNullOrEmpty()) {
                ImageLoader.setByRes(R.drawable.ic_default_photo_1, databind.photoView)
            } else {
                ImageLoader.setByUrl(photo, databind.photoView)
                photoUrl = photo
            }
        }
    }

    private fun setBattery(battery: Int) {
        databind.batteryContainer.visibility = View.VISIBLE
        databind.batteryView.text = "$battery%"
    }

    private fun setPressAnim(target: View) {
        target.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A running recorder from an earlier press is cancelled first, so only one
                    // press drives pressAnimValue.
                    pressAnimRecorder.takeIf { it.isRunning }?.cancel()
                    startPressAnim(v)
                    startReleaseAnim(v, pressAnimRecorder)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The recorder stops here, so pressAnimValue holds how far the press got
                    // before the release animation starts from it.
                    pressAnimRecorder.takeIf { it.isRunning }?.cancel()
                    startScaleAnim(v, pressAnimValue)
                }
                else -> {
                }
            }
            // return false the target view still capture the motion event
            false
        }
    }

    /**
     * Only sets up the recorder's listener; the recorder itself is started later by the press
     * scale animation's start callback.
     */
    private fun startPressAnim(target: View) {
        val increaseMaxValue = PressAnimUtil.getIncreaseMaxValue(target)
        pressUpdateListener?.let { pressAnimRecorder.removeUpdateListener(it) }
        val listener = ValueAnimator.AnimatorUpdateListener {
            pressAnimValue = it.animatedValue as Float
            // Values above the target's increase max are clamped to it.
            if (pressAnimValue >= increaseMaxValue) {
                pressAnimValue = increaseMaxValue
            }
        }
        pressUpdateListener = listener
        pressAnimRecorder.addUpdateListener(listener)
    }

    private fun startReleaseAnim(target: View?, valueAnimator: ValueAnimator?) {
        target?.apply {
            // Any running scale animation on the view is cleared before the press animation
            // starts.
            clearAnimation()
            startAnimation(PressAnimUtil.createPressScaleAnimation(this).also {
                it.setAnimationListener(AnimStartListener(valueAnimator))
            })
        }
    }

    private fun startScaleAnim(target: View?, scale: Float) {
        target?.apply {
            clearAnimation()
            startAnimation(PressAnimUtil.createReleaseScaleAnimation(this, scale))
        }
    }

    fun refreshLayoutAfterScreenChange(action: UIConfig.Status) {
        // Only fold and unfold change the layout; every other status returns without changes.
        if (action != UIConfig.Status.FOLD && action != UIConfig.Status.UNFOLD) {
            return
        }
        val marginStart: Int = if (action == UIConfig.Status.FOLD) {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_call_margin_start)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_call_margin_start_big_screen)
        }
        AppLog.log(TAG, "refreshLayoutAfterScreenChange $action margin start:$marginStart")
        val callView = databind.ivDetailMemberCallView
        // LayoutParams here resolves to ConstraintLayout's params; assigning them back makes the
        // view lay out again.
        val callParams = callView.layoutParams as LayoutParams
        callParams.marginStart = marginStart
        callView.layoutParams = callParams
        // Unfolded screens use the big-screen start and end margins for the call and message
        // buttons.
        val marginEnd = if (action == UIConfig.Status.FOLD) {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_message_margin_end)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.member_detail_message_margin_end_big_screen)
        }
        val msgParams = databind.ivDetailMemberMessageView.layoutParams as LayoutParams
        msgParams.marginEnd = marginEnd
        databind.ivDetailMemberMessageView.layoutParams = msgParams
    }

    companion object {
        const val TAG = "MemberDetailInfoCardView"
    }

}
