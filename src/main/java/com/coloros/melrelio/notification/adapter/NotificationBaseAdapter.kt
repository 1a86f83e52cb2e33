/*
 * Shows a list of notification details in a RecyclerView, or a single placeholder row when the
 * list is empty; the placeholder shows either an empty-list hint or a no-network message. The list
 * comes from setData, and the click and select callbacks come from their setters. Binding uses the
 * edit-mode flag to show or hide each row's checkbox and to widen the time text's end margin.
 * animateCheckBox slides and fades a row's checkbox, and it reads the same flag to decide
 * visibility, so callers set isEditMode before animating.
 */
package com.coloros.melrelio.notification.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.notification.NotificationCallback
import app.notification.NotificationUpdateCallback
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationItemNoneViewBinding
import com.coloros.melrelio.notification.databinding.NotificationItemViewBinding
import com.garberex.appcompat.cardlist.a_2
import commonres.AnimationRes
import commonres.AppStrings
import commonres.ImageRes
import device.DeviceUtils
import notificationres.DimenRes
import app.resources.LayoutRes
import notificationres.LottieRes
import app.resources.ResourceIds
import uiutils.ViewUtils

/**
 * The type argument picks the empty hint shown by the placeholder: 0, 1 or 2 select three
 * different strings, and any other value leaves the title text as it was.
 */
class NotificationBaseAdapter(val context: Context, private val type: Int) :
    RecyclerView.Adapter<NotificationBaseAdapter.NotificationViewHolder>() {

    companion object {
        private const val TAG = "NotificationBaseAdapter"
        private const val TYPE_NONE = 0
        private const val TYPE = 1
        /**
         * Rows whose instructionType equals this value get a fixed avatar and sender name instead
         * of the loaded user photo and name.
         */
        private const val INSTRUCTION_ID = 162209
    }

    private var onClickListener: NotificationCallback? = null
    private var onSelectListener: NotificationUpdateCallback? = null
    private var editMode: Boolean = false

    // 平移动画的结束偏移量，0px为无偏移
    private val animationEndPos = 0.0f

    private val mAnimationStartPos: Float by lazy {
        context.resources.getDimension(DimenRes.ITEM_MARGIN)
    }

    /**
     * A cubic Bezier easing curve with control points (0.3, 0) and (0.1, 1), shared by every
     * checkbox animation.
     */
    private val interpolator: TimeInterpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)

    /**
     * Holds whatever list reference setData last received; it is not copied.
     */
    private var dataList: List<NotificationDetail> = ArrayList<NotificationDetail>()

    private val checkBoxMargin: Float by lazy {
        context.resources.getDimension(DimenRes.ITEM_MARGIN)
    }

    /**
     * Setting this only stores the flag; rows reflect it when they are next bound, or when the
     * time margin is refreshed through a payload bind.
     */
    var isEditMode: Boolean
        get() = editMode
        set(value) {
            editMode = value
        }

    val dataSize: Int
        get() = dataList.size

    /**
     * A holder wraps exactly one of the two bindings, depending on which constructor made it, so
     * the other binding stays null and the safe calls below become no-ops for it.
     */
    inner class NotificationViewHolder : RecyclerView.ViewHolder,
        COUIRecyclerView.ICOUIDividerDecorationInterface {
        var itemBinding: NotificationItemViewBinding? = null
            private set
        var noneBinding: NotificationItemNoneViewBinding? = null
            private set

        constructor(viewBinding: NotificationItemViewBinding) : super(viewBinding.root) {
            this.itemBinding = viewBinding

        }

        constructor(viewBinding: NotificationItemNoneViewBinding) : super(viewBinding.root) {
            this.noneBinding = viewBinding
        }

        override fun getDividerStartInset(): Int {
            return context.resources.getDimensionPixelSize(DimenRes.DIVIDER_START_INSET)
        }

        override fun getDividerEndInset(): Int {
            return context.resources.getDimensionPixelSize(DimenRes.DIVIDER_END_INSET)
        }

        /**
         * Suppresses the divider under the last row: with 5 items, position 4 gives 5 - 1 == 4 and
         * returns false. If the holder is detached from its adapter, the count falls back to 1.
         */
        override fun drawDivider(): Boolean {
            val listCount = bindingAdapter?.itemCount ?: 1
            return listCount - 1 != bindingAdapterPosition
        }
    }

    /**
     * Called only when the data list is empty. A network check decides between the empty-list
     * content, where the subtitle is hidden, and the no-network content, where the subtitle is
     * shown. Tablets get their own animation in both cases.
     */
    private fun bindNotificationNone(holder: NotificationViewHolder) {
        AppLog.i2(TAG, "bindNotificationNone")
        // 空视图
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (DeviceUtils.isTablet(context)) {
                holder.noneBinding?.animation?.setAnimation(LottieRes.EMPTY_TABLET)
            } else {
                holder.noneBinding?.animation?.setAnimation(LottieRes.EMPTY_DEFAULT)
            }
            when (type) {
                0 -> {
                    holder.noneBinding?.title?.text =
                            context.resources.getString(ResourceIds.EMPTY_HINT_TODAY)
                }

                1 -> {
                    holder.noneBinding?.title?.text =
                            context.resources.getString(ResourceIds.EMPTY_HINT_PREVIOUS)
                }

                2 -> {
                    holder.noneBinding?.title?.text =
                            context.resources.getString(ResourceIds.EMPTY_HINT_ALL)
                }
            }
            // The subtitle must be hidden explicitly, because a recycled placeholder may have been
            // made visible earlier by the no-network branch.
            holder.noneBinding?.subtitle?.visibility = View.GONE
        } else {
            if (DeviceUtils.isTablet(context)) {
                holder.noneBinding?.animation?.setAnimation(AnimationRes.NO_NETWORK_TABLET)
            } else {
                holder.noneBinding?.animation?.setAnimation(AnimationRes.NO_NETWORK_DEFAULT)
            }

            holder.noneBinding?.title?.text = context.resources.getString(AppStrings.NETWORK_UNAVAILABLE_TITLE)
            holder.noneBinding?.subtitle?.visibility = View.VISIBLE
            holder.noneBinding?.subtitle?.text = context.resources.getString(AppStrings.NETWORK_UNAVAILABLE_HINT)
        }
    }

    /**
     * Listeners are reassigned on every bind, so recycled views always capture the detail for
     * their current position.
     */
    private fun bindNotificationNormal(
        holder: NotificationViewHolder,
        detail: NotificationDetail,
        position: Int
    ) {
        holder.itemBinding?.apply {
            setDetail(detail)
            AppLog.d(TAG, "onBindViewHolder editMode $isEditMode")
            if (isEditMode) {
                checkBox.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.GONE
            }

            ViewUtils.setItemState(holder.itemView, 0)

            // Keeps the time text clear of the checkbox in edit mode; the payload bind calls this
            // too.
            adjustDateMargin(timeText)

            if (detail.instructionType == INSTRUCTION_ID) {
                avatar.setImageResource(ImageRes.SPECIAL_SENDER_AVATAR)
                primaryText.text = context.getString(ResourceIds.SPECIAL_SENDER_NAME)
            } else {
                CommonImageLoader.loadImageWithType(
                    detail.userPhoto,
                    avatar,
                    CommonImageLoader.ImageType.AVATAR
                )
                primaryText.text = detail.userName
            }

            timeText.text = detail.createDate
            secondaryText.text = detail.summaryData

            // 卡片样式
            a_2.d(root, a_2.a(itemCount, position))

            // 长按回调
            root.setOnLongClickListener {
                AppLog.i2(TAG,
                    "onLongClick ${detail.instructionId} ${detail.id}")
                val skip = onClickListener?.shouldSkip(detail) ?: false
                skip
            }

            // 非编辑模式标记已读，编辑模式切换选中状态
            root.setOnClickListener {
                if (!isEditMode) {
                    detail.read.set(true)
                    onClickListener?.onDetailReceived(detail)
                } else {
                    // The states 2 (selected) and 0 (unselected) match the values the checkbox
                    // listener receives, so onUpdate sees the same codes from both paths.
                    detail.selected.set(!detail.selected.get())
                    val state =
                        if (detail.selected.get()) 2 else 0
                    onSelectListener?.onUpdate(detail, state)
                }
            }

            // Only states 2 and 0 change the selection; any other state leaves the selection
            // unchanged but is still forwarded to onUpdate.
            checkBox.setOnStateChangeListener { checkBox, state ->
                when (state) {
                    2 -> {
                        detail.selected.set(true)
                    }

                    0 -> {
                        detail.selected.set(false)
                    }
                }
                AppLog.d(TAG, "bindNotificationNormal onStateChange $state")
                onSelectListener?.onUpdate(detail, state)
            }

            // Forces the data binding to apply now rather than on the next frame, so the row is
            // complete before RecyclerView measures it.
            executePendingBindings()
        }
    }

    /**
     * Uses a 60dp end margin in edit mode and 24dp otherwise. The cast assumes the text sits in a
     * ConstraintLayout and throws if it does not.
     */
    private fun adjustDateMargin(view: TextView) {
        if (isEditMode) {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = ScreenUtils.dpToPx(context, 60f)
            view.setLayoutParams(params)
        } else {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = ScreenUtils.dpToPx(context, 24f)
            view.setLayoutParams(params)
        }
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        AppLog.i2(TAG, "onBindViewHolder type:$type position:$position")
        when (getItemViewType(position)) {
            TYPE_NONE -> bindNotificationNone(holder)
            TYPE -> bindNotificationNormal(holder, dataList[position], position)
        }
    }

    /**
     * An empty payload list means a full rebind. Any payload only refreshes the time margin of a
     * normal row, which lets edit-mode changes update rows without redoing images and listeners.
     */
    override fun onBindViewHolder(
        holder: NotificationViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            AppLog.i2(TAG, "onBindViewHolder payloads $position")
            if (getItemViewType(position) == TYPE) {
                val detail = dataList[position]
                holder.itemBinding?.let { adjustDateMargin(it.timeText) }
            }
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        if (viewType == TYPE) {
            val binding = DataBindingUtil.inflate<NotificationItemViewBinding>(
                LayoutInflater.from(context),
                LayoutRes.NOTIFICATION_ITEM_VIEW,
                parent,
                false
            )
            return NotificationViewHolder(binding)
        } else {
            val binding =
                NotificationItemNoneViewBinding.inflate(LayoutInflater.from(context), parent, false)
            return NotificationViewHolder(binding)
        }
    }

    /**
     * Only placeholder holders have a noneBinding, so normal rows skip this call and the one on
     * detach.
     */
    override fun onViewAttachedToWindow(holder: NotificationViewHolder) {
        super.onViewAttachedToWindow(holder)
        AppLog.i2(TAG, "onViewAttachedToWindow")
        holder.noneBinding?.animation?.v()
    }

    override fun onViewDetachedFromWindow(holder: NotificationViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.noneBinding?.animation?.i()
    }


    /**
     * Showing moves translationX from the ITEM_MARGIN dimension to 0 and alpha from 0 to 1 over
     * 300ms; hiding runs the same path in reverse.
     */
    fun animateCheckBox(show: Boolean, viewHolder: NotificationViewHolder) {
        viewHolder.itemBinding?.checkBox?.let {
            val animator: ObjectAnimator?
            val alphaAnimator: ObjectAnimator?
            if (show) {
                animator = ObjectAnimator.ofFloat(
                    it,
                    "translationX",
                    mAnimationStartPos,
                    -animationEndPos
                )
                alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
            } else {
                animator = ObjectAnimator.ofFloat(
                    it,
                    "translationX",
                    -animationEndPos,
                    mAnimationStartPos
                )
                alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            }
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animator, alphaAnimator)
            animatorSet.duration = 300
            animatorSet.interpolator = interpolator
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // When leaving edit mode, the checkbox becomes GONE only after the fade ends,
                    // so the fade stays visible.
                    if (!isEditMode) {
                        it.visibility = View.GONE
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    // When entering edit mode, the checkbox must be visible before the first
                    // frame; otherwise a GONE checkbox would animate unseen.
                    if (isEditMode) {
                        it.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet.start()
        }
    }

    /**
     * Returns 1 when there is no data, so the placeholder row still appears.
     */
    override fun getItemCount(): Int {
        return if (dataSize == 0) 1 else dataSize
    }

    /**
     * The type depends only on whether the data is empty, never on the position.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataSize == 0) {
            return TYPE_NONE
        }
        return TYPE
    }

    fun setMOnClickListener(listener: NotificationCallback?) {
        onClickListener = listener
    }

    fun setOnSelectListener(listener: NotificationUpdateCallback?) {
        onSelectListener = listener
    }

    /**
     * Stores the reference without notifying RecyclerView, so the caller has to trigger a refresh
     * after calling this.
     */
    fun setData(data: MutableList<NotificationDetail>) {
        dataList = data
    }
}
