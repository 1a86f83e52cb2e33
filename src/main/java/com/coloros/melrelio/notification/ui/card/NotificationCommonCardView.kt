/*
 * Provides the base inbox card: a shared layout with a date title, an avatar, two action buttons
 * and a slot for a subclass content view. Every constructor ends in initView, so subclass
 * overrides of initView and createContentView run inside the base constructor. bind fills the date
 * and avatar. When hasInstructionStatus allows it, bind also maps the notification's
 * instructionStatus to a visual state through applyState. Button taps are passed to the optional
 * ChannelFilter listener as position codes.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.notification.R
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailCommonCardBinding
import app.notification.ChannelFilter

/**
 * 通知收件箱详情，通用卡片样式;
 */
open class NotificationCommonCardView : LinearLayout {
    companion object{
        private const val TAG = "NotificationCommonCardView"
        /**
         * This position is sent for the secondary button, which the inline comment marks as agree;
         * NEGATIVE is sent for the primary button.
         */
        private const val BUTTON_RESPONSE_POSITIVE = 0
        private const val BUTTON_RESPONSE_NEGATIVE = 1

        /**
         * Clips the view to a rounded rectangle with a 16 dp radius, sized to the view's current
         * width and height; a null view or outline leaves the outline untouched.
         */
        class RoundOutlineProvider(private val context: Context) : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.let {
                    outline?.setRoundRect(0,0,it.width,it.height, ScreenUtils.dpToPxFloat(context,16f))
                }
            }
        }
    }
    /**
     * Created in initView during construction; every applyState and bind call depends on it.
     */
    lateinit var binding: NotificationDetailCommonCardBinding
    var notificationDetailListener: ChannelFilter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The overridable initView is called from the constructor, so subclass overrides run before
     * the subclass's initializers. A field assigned there must therefore have no initializer, or
     * the initializer would overwrite it afterward.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * 拓展接口可以用于确认是否需要刷新状态
     */
    open fun hasInstructionStatus():Boolean {
        // When this returns true, bind calls updateInstructionState, which replaces any state a
        // subclass applied earlier; cards that set their own fixed state return false.
        return true
    }

    /**
    * 通知展示的操作数据，可配置。默认空;
    */
    open fun createContentView(layoutInflater: LayoutInflater): View? {
        // Returning null makes initView hide actionLayout entirely.
        return null;
    }
    /**
    * 通知展示的操作数据布局LayoutParams，可配置。默认{width:match_parent,height:wrap_content};
    */
    open fun createLayoutParams(): ViewGroup.LayoutParams {
        // Used only when createContentView returned a view.
        return  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
    * 子类控制页面显示状态，通过改函数设置完毕后不需要再刷新；
    */
    fun applyState(state:Int) {
        // Each case sets only some properties and leaves the rest unchanged. For example, state 5
        // keeps the primary button's current visibility and text, state 2 does not touch iconView,
        // and state 4 changes only the header and divider. Any other value does nothing.
        when (state) {
            // 两个按钮均可点击
            3 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.iconView.visibility = View.VISIBLE
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.primaryButton.isEnabled = true
                binding.secondaryButton.isEnabled = true
            }
            // 仅显示不可点击的 primaryButton
            1 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.iconView.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.primaryButton.isEnabled = false
                binding.primaryButton.visibility = View.VISIBLE
                binding.primaryButton.text = resources.getString(R.string.rejected)
            }
            // 仅显示不可点击的 secondaryButton
            0 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.iconView.visibility = View.GONE
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.secondaryButton.isEnabled = false
                binding.secondaryButton.text = resources.getString(R.string.complete)
            }
            // 隐藏 secondaryButton，primaryButton 可点击
            5 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.iconView.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.primaryButton.isEnabled = true
            }
            // 隐藏 primaryButton，secondaryButton 不可点击
            6 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.iconView.visibility = View.GONE
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.text = context.getString(R.string.refused)
                binding.secondaryButton.isEnabled = false
            }
            // 两个按钮均不可点击
            2 -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.dividerView.visibility = View.GONE
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.primaryButton.isEnabled = false
                binding.secondaryButton.isEnabled = false
            }
            // 隐藏标题栏
            4 -> {
                binding.headerLayout.visibility = View.GONE
                binding.dividerView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    open fun bind(notificationDetail: NotificationDetail) {
        // A createTime of 0 hides the date, and INVISIBLE keeps its space in the layout.
        if (notificationDetail.createTime == 0L) {
            binding.titleView.visibility = INVISIBLE
        } else {
            binding.titleView.visibility = VISIBLE
            binding.titleView.text = DateFormatUtil.formatDateWithStyle(notificationDetail.createTime, java.text.DateFormat.MEDIUM)
        }

        // With an empty userPhoto no load is started, so the avatar keeps whatever it showed
        // before.
        if (notificationDetail.userPhoto.isNotEmpty()) {
            // 设置头像
            CommonImageLoader.getDrawableRequest(notificationDetail.userPhoto).into(binding.avatarView)
        }

        if(hasInstructionStatus()){
            updateInstructionState(notificationDetail)
        }
    }
    open fun initView(context: Context) {
        binding = NotificationDetailCommonCardBinding.inflate(LayoutInflater.from(context), this, true)
        // A tap that isFastClick reports as too quick is dropped before it reaches onButtonClick.
        binding.secondaryButton.setOnClickListener {
            // 同意
            if (NetworkUtils.isFastClick()) {
                return@setOnClickListener
            }
            onButtonClick(BUTTON_RESPONSE_POSITIVE)
        }
        binding.primaryButton.setOnClickListener {
            // 拒绝
            if (NetworkUtils.isFastClick()) {
                return@setOnClickListener
            }
            onButtonClick(BUTTON_RESPONSE_NEGATIVE)
        }
        // extraLayout is nullable in the binding, so the rounding and clipping apply only when the
        // layout provides it.
        binding.extraLayout?.outlineProvider = RoundOutlineProvider(context);
        binding.extraLayout?.clipToOutline = true;

        val layoutInflater = LayoutInflater.from(context)
        // This calls the subclass override during construction; the returned view is added to
        // actionLayout with the params from createLayoutParams.
        val view = createContentView(layoutInflater)
        view?.let {
            val layoutParams = createLayoutParams()
            binding.actionLayout.addView(it,layoutParams)
            requestLayout()
        }?:run{
            binding.actionLayout.visibility = GONE
        }
    }

    private fun updateInstructionState(notificationDetail: NotificationDetail) {
        AppLog.i(TAG, "notificationDetail instruction:${notificationDetail.instructionId} ${notificationDetail.instructionType} ${notificationDetail.instructionStatus}")
        // Status 5 shows a disabled secondary button reading complete, and 6 shows a disabled
        // primary button reading rejected. Statuses 7 and 8 show both buttons disabled, and any
        // other status, such as 0, shows both buttons enabled.
        when (notificationDetail.instructionStatus) {
            5 -> {
                applyState(0)
            }
            6 -> {
                applyState(1)
            }
            7,
            8 -> {
                applyState(2)
            }
            else -> {
                applyState(3)
            }
        }
    }

    /**
     * 不同卡片通知内容差异化处理
     */
    open fun onContentUpdated(state: Int, instructionType: Int) {
        // The base ignores instructionType and passes only state on.
        onContentStateChanged(state)
    }
    open fun onContentStateChanged(state: Int) {}
    /**
     * A card button was tapped: the host handles the position first, then subclasses react.
     */
    open fun onButtonClick(position: Int) {
        // Nothing happens when no listener is set; secondary taps send 0 and primary taps send 1.
        notificationDetailListener?.accepts(position)
    }
    /**
     * These are empty hooks for subclasses; the base keeps no payload or saved state.
     */
    open fun onPayloadChanged(payload:Any?){}
    open fun saveInstanceState(outState: Bundle) {}

    fun setListener(listener: ChannelFilter?) {
        // This has the same effect as assigning notificationDetailListener directly.
        this.notificationDetailListener = listener
    }
}
