/*
 * Renders one member's details as a card: name, avatar, masked phone, battery and assist state,
 * with four tap areas that report clicks through viewOnClickListener. bind() fills every field
 * from a MemberBasicInfo, and updateBattery and updateSortDimmed can also be called alone. The
 * three icons share one press animation: on touch down a scale-down animation starts, its start
 * listener runs pressAnimRecorder, and that animator's updates store a capped scale in
 * pressAnimValue. On release the recorder is cancelled and a scale-up starts from that stored
 * value. The photo field holds the last avatar path so an unchanged path is not loaded again.
 */
package com.coloros.melrelio.member.ui.card

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import appres.AppStrings
import colorutil.ColorUtils
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.PressAnimationUtil
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.member.MemberColorIds
import com.coloros.melrelio.member.MemberDrawableIds
import com.coloros.melrelio.member.MemberStrings
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.MemberDetailInfoCardBinding
import com.garberex.appcompat.animation.a_2
import feedback.FeedbackUtils
import theme.ColorAttrs

/**
 * @Desc: 成员详情页成员基本信息展示卡片
 */
class MemberDetailInfoCardView : ConstraintLayout {

    /**
     * Set once in the constructor and read only by setPhone to format the phone string.
     */
    private var cardContext: Context? = null

    /**
     * One animator shared by the call, assist and message icons, so a new press on any icon
     * cancels a run started by another.
     */
    var pressAnimRecorder: ValueAnimator = PressAnimationUtil.createPressAnimator()

    /**
     * Latest scale reported by pressAnimRecorder, held at or below the cap from
     * bindPressAnimUpdate; read when the finger lifts.
     */
    var pressAnimValue: Float = 0.0f

    lateinit var databind: MemberDetailInfoCardBinding

    /**
     * Last avatar path passed to the image loader, compared in setPhoto to skip repeat loads.
     */
    private var photo: String? = null


    /**
     * Gets ACTION_DOWN plus the clicked view's id for the avatar, call, assist and message areas;
     * assist reports only when sell mode is off.
     */
    var viewOnClickListener: TwoIntCallback? = null

    companion object {
        private const val TAG = "MemberDetailInfoCardView"
    }

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once per
     * instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        AppLog.d(TAG, "constructor3 context:$context")
        this.cardContext = context
        initView(context)
    }

    /**
     * Clears any running animation first so the scale-up starts alone from the recorded value
     * instead of stacking.
     */
    private fun startScaleAnimation(view: View, value: Float) {
        view.clearAnimation()
        view.startAnimation(PressAnimationUtil.createScaleUpAnimation(view, value))
    }

    /**
     * Description: 设置点击动效
     * @param view view
     */
    private fun playScaleAnimation(view: View, valueAnimator: ValueAnimator) {
        view.clearAnimation()
        val animation = PressAnimationUtil.createScaleDownAnimation(view)
        // The listener starts valueAnimator when the scale-down begins, so pressAnimValue follows
        // the shrink.
        animation.setAnimationListener(ScaleAnimationListener(valueAnimator))
        view.startAnimation(animation)
    }

    /**
     * Description: 动画执行过程中更新缩放值
     * @param view view
     */
    private fun bindPressAnimUpdate(view: View) {
        // Listeners are removed before adding because the same animator is reused; otherwise each
        // press would add another listener with its own view's cap.
        val scaleValue = PressAnimationUtil.calculateScale(view)
        pressAnimRecorder.removeAllUpdateListeners()
        pressAnimRecorder.addUpdateListener { value ->
            pressAnimValue = value.animatedValue as Float
            // Caps the stored value: any animated value at or above scaleValue is saved as
            // scaleValue.
            if (pressAnimValue >= scaleValue) {
                pressAnimValue = scaleValue
            }
        }
    }

    /**
     * Description: 给view设置触摸反馈
     * @param type type类型
     * @param view view
     */
    private fun setTouchFeedback(type: Int, view: View?) {
        val utils = FeedbackUtils(view, type)
        // Returning true consumes every event, so the click listeners from initView fire only
        // through the performClick on ACTION_UP; ACTION_CANCEL only clears the pressed state.
        view?.setOnTouchListener { _: View?, event: MotionEvent? ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    utils.setPressed(true)
                }

                MotionEvent.ACTION_UP -> {
                    utils.setPressed(false)
                    view.performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    utils.setPressed(false)
                }

                else -> {}
            }
            true
        }
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's views become children of this card.
        databind = MemberDetailInfoCardBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // The touch feedback goes on the container layouts, while setPressAnim below goes on the
        // icons inside them.
        setTouchFeedback(MotionEvent.ACTION_DOWN, databind.layoutDetailMemberAvatar)
        setTouchFeedback(MotionEvent.ACTION_DOWN, databind.layoutDetailMemberCall)
        setTouchFeedback(MotionEvent.ACTION_DOWN, databind.layoutDetailMemberAssist)
        setTouchFeedback(MotionEvent.ACTION_DOWN, databind.layoutDetailMemberMessage)
        //绑定头像点击回调
        databind.layoutDetailMemberAvatar.setOnClickListener {
            viewOnClickListener?.onChanged(MotionEvent.ACTION_DOWN, it.id)
        }
        databind.layoutDetailMemberCall.setOnClickListener {
            viewOnClickListener?.onChanged(MotionEvent.ACTION_DOWN, it.id)
        }
        databind.layoutDetailMemberAssist.setOnClickListener {
            // In sell mode a toast is shown and the callback is not called.
            if (SellModeUtils.isSellModeEnabled(context)) {
                CancelPrevToast.showToastRes(context, AppStrings.member_select_sharing_code)
            } else {
                viewOnClickListener?.onChanged(MotionEvent.ACTION_DOWN, it.id)
            }
        }
        databind.layoutDetailMemberMessage.setOnClickListener {
            viewOnClickListener?.onChanged(MotionEvent.ACTION_DOWN, it.id)
        }
        val call = databind.ivDetailMemberCallView
        setPressAnim(call)
        val assist = databind.ivDetailMemberAssistView
        setPressAnim(assist)
        val message = databind.ivDetailMemberMessageView
        setPressAnim(message)

        // Sets the default assist icon and text colors; updateAssistStatus later replaces the text
        // color on each bind.
        resetAssistViews()
    }


    /**
     * Description: Button点击回弹动画，取代按压效果
     * @param view View
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setPressAnim(view: View) {
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Cancelling stops the previous press from still writing into pressAnimValue.
                    if (pressAnimRecorder.isRunning) {
                        pressAnimRecorder.cancel()
                    }
                    // Rebinding sets the cap for this icon before the shared animator runs again.
                    bindPressAnimUpdate(view)
                    playScaleAnimation(view, pressAnimRecorder)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (pressAnimRecorder.isRunning) {
                        pressAnimRecorder.cancel()
                    }
                    // If release comes before the animator ever updated, the scale-up starts from
                    // the value left by an earlier press, or 0.0f on the first.
                    startScaleAnimation(view, pressAnimValue)
                }

                else -> {}
            }
            // Returns false so the listener does not consume the event and other handlers can
            // still get it.
            false
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Description: 设置电池电量
     * @params battery 电池电量
     *
     */
    private fun setBattery(battery: String) {
        // Makes the battery row visible on every call; updateBattery skips this call for an empty
        // string, so the row keeps its old state.
        databind.layoutDetailMemberBattery.visibility = View.VISIBLE
        // The placeholder string and a real level are both shown as the battery text.
        if (battery == context.getString(MemberStrings.member_battery_placeholder)) {
            databind.tvDetailMemberBattery.text = battery
        } else {
            databind.tvDetailMemberBattery.text = battery
        }
    }

    /**
     * Description: 设置成员名字
     * @params name 姓名
     *
     */
    private fun setName(name: String?) {
        val tempName = name
        AppLog.d(TAG, "setName name $tempName")
        databind.tvDetailMemberName.text = tempName
    }

    /**
     * Description: 设置成员电话号码
     * @params phone 电话号码
     *
     */
    private fun setPhone(phone: String?) {
        val phoneText: String?
        if (phone.isNullOrEmpty()) {
            // Null or empty phone is shown as "--" inside the format string.
            phoneText = cardContext?.getString(MemberStrings.member_phone_format, "--")
        } else {
            // 中间号码以*隐藏
            val maskedPhone = when {
                // Keeps the first three characters, replaces characters 3 to 6 with four stars and
                // keeps the rest: "12345678901" becomes "123****8901", "1234567" becomes
                // "123****".
                phone.length >= 7 -> {
                    val header = phone.substring(0, 3)
                    StringBuffer(header).run {
                        append("****")
                        val tailNumber = phone.substring(7, phone.length)
                        append(tailNumber)
                    }
                }

                // For lengths 3 to 6 every character after the third is starred: "12345" becomes
                // "123**"; shorter values stay unchanged.
                phone.length >= 3 -> {
                    val header = phone.substring(0, 3)
                    StringBuffer(header).apply {
                        for (index in 0 until (phone.length - 3)) {
                            append("*")
                        }
                    }
                }

                else -> {
                    phone
                }
            }

            // If cardContext were null, phoneText would be null and the text would be cleared.
            phoneText = cardContext?.getString(MemberStrings.member_phone_format, maskedPhone.toString())
        }
        databind.tvDetailMemberPhone.text = phoneText
    }

    /**
     * Description: 设置成员头像
     * @params photo 头像
     *
     */
    private fun setPhoto(photo: String?) {
        val tempPhoto = photo
        AppLog.d(TAG, "setPhoto photo $tempPhoto old:${this.photo}")
        // An unchanged path returns at once, with no reload.
        if (this.photo != tempPhoto) {
            // This branch runs only when both paths are empty but differ, such as null and ""; it
            // shows the default icon and leaves the stored path as it was.
            if (TextUtils.isEmpty(tempPhoto) && (this.photo.isNullOrEmpty())) {
                CommonImageLoader.getBitmapRequestById(MemberDrawableIds.iconPrimaryId).into(
                    databind.ivDetailMemberAvatar
                )
            } else {
                CommonImageLoader.loadImageWithType(
                    tempPhoto,
                    databind.ivDetailMemberAvatar,
                    CommonImageLoader.ImageType.AVATAR
                )
                this.photo = tempPhoto
            }
        }
    }

    /**
     * 重置辅助按钮的颜色为默认值
     */
    private fun resetAssistViews() {
        databind.ivDetailMemberAssistView.setImageResource(
            MemberDrawableIds.iconQuaternaryId
        )
        databind.tvDetailMemberAssist.setTextColor(
            context.getColorStateList(MemberColorIds.assist_text_color)
        )
    }

    /**
     * 根据辅助状态来更新UI
     */
    private fun updateAssistStatus(assistStatus: Int) {
        // While sharing, the icon is dimmed to 0.3 and the layout is disabled; a disabled view
        // does not call its touch listener, so no click reaches the callback.
        if (AssistantSdkManager.isInSharingCode(assistStatus)) {
            databind.ivDetailMemberAssistView.alpha = 0.3f
            databind.ivDetailMemberAssistView.setImageResource(
                MemberDrawableIds.iconQuaternaryId
            )
            databind.tvDetailMemberAssist.text = context.getString(MemberStrings.member_assist_in_sharing)
            databind.tvDetailMemberAssist.setTextColor(ColorUtils.getAttrColor(context, ColorAttrs.couiColorTextPrimary))
            // 禁用辅助入口
            databind.layoutDetailMemberAssist.isEnabled = false

        } else {
            databind.ivDetailMemberAssistView.alpha = 1.0f
            databind.ivDetailMemberAssistView.setImageResource(
                MemberDrawableIds.iconQuaternaryId
            )
            databind.tvDetailMemberAssist.text = context.getString(MemberStrings.member_assist)
            databind.layoutDetailMemberAssist.isEnabled = true
            databind.tvDetailMemberAssist.setTextColor(ColorUtils.getAttrColor(context, ColorAttrs.couiColorSecondNeutral))
        }
    }

    /**
     * Description: 绑定数据
     *
     */
    fun bind(bean: MemberBasicInfo) {
        // Each bind sets all five parts, so a recycled card shows no values from the previous
        // member, except that an empty battery string leaves the old battery text.
        setName(bean.userName)
        setPhoto(bean.userPhoto)
        setPhone(bean.phone)
        updateBattery(bean.electricity)
        updateAssistStatus(bean.assistStatus)
    }


    /**
     * Description: 更新电池电量
     *
     */
    fun updateBattery(battery: String) {
        AppLog.d(TAG, "battery = $battery")
        // An empty string returns early and leaves the current battery text shown.
        if (battery.isEmpty()) {
            return;
        }
        var batteryStr = battery
        try {
            // A numeric string gets a percent sign: "85" becomes "85%"; non-numeric text such as
            // the placeholder fails toInt and is passed through unchanged.
            val value = battery.toInt()
            batteryStr = "$value%"
        } catch (ex: Exception) {
            batteryStr = battery
        }
        AppLog.d(TAG, "batteryStr = $batteryStr")
        setBattery(batteryStr)
    }

    /**
     * Description: 更新靠前排序降低展示
     *
     */
    fun updateSortDimmed(isTop: Boolean) {
        AppLog.i2(TAG, "updateSortStatus $isTop")
        // true dims the content area to 0.3 alpha; false restores full opacity.
        if (isTop) {
            databind.layoutDetailMemberContent.alpha = 0.3f
        } else {
            databind.layoutDetailMemberContent.alpha = 1.0f
        }
    }

    /**
     * Description: 缩放动画开始时启动按压动画记录器
     *
     */
    private class ScaleAnimationListener(
        private val animator: ValueAnimator?
    ) :
        a_2() {
        /**
         * Starts the press animator when the scale-down animation begins; a null animator is
         * skipped.
         */
        override fun onAnimationStart(animation: Animation) {
            animator?.start()
        }
    }

}
