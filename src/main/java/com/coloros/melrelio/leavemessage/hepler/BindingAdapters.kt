package com.coloros.melrelio.leavemessage.hepler

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.leavemessage.remind.bean.ToDo
import com.garberex.appcompat.checkbox.COUICheckBox

object BindingAdapters {
    @BindingAdapter("timeMillis")
    @JvmStatic
    fun setTimeMillis(view: TextView?, todo: ToDo?) {
        TimeHelper.bindTodoTime(BaseApplication.appContext, view, todo)
    }

    /**
     * Shared cubic easing curve with control points (0.3, 0) and (0.1, 1), reused by every
     * checkbox animation.
     */
    private val interpolator: TimeInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)

    @BindingAdapter("editMode")
    @JvmStatic
    fun setEditMode(view: COUICheckBox, isEdit: Boolean) {
        AppLog.i2("BindingAdapters", "setEditMode $isEdit")
        animateCheckBox(isEdit, view)
    }

    @BindingAdapter("state")
    @JvmStatic
    fun setCheckboxState(view: COUICheckBox, finish: Boolean) {
        AppLog.i2("BindingAdapters", "setCheckboxState $finish")
        // State is written only when it differs, so rebinding the same value leaves the box
        // untouched.
        if (finish && view.state != COUICheckBox.SELECT_ALL) {
            view.state = COUICheckBox.SELECT_ALL
        } else if (!finish && view.state != COUICheckBox.SELECT_NONE) {
            view.state = COUICheckBox.SELECT_NONE
        }
    }

    private fun animateCheckBox(isEdit: Boolean, view: COUICheckBox) {
        // 定义初始值和结束值的动画
        val translateAnimator: ObjectAnimator
        val alphaAnimator: ObjectAnimator
        // Entering edit mode moves the box from 20 px to -20 px while fading in. Leaving reverses
        // both, moving back to 20 px and fading to transparent.
        if (isEdit) {
            translateAnimator = ObjectAnimator.ofFloat(view, "translationX", 20f, -20f)
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        } else {
            translateAnimator = ObjectAnimator.ofFloat(view, "translationX", -20f, 20f)
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        }

        // 创建动画集，并设置补间动画
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateAnimator, alphaAnimator)
        animatorSet.duration = 300L
        animatorSet.interpolator = interpolator
        // isEdit and view fill both pairs of parameters. As a result, the box is shown at start
        // when entering edit mode and hidden at end when leaving it.
        animatorSet.addListener(
            CheckBoxAnimatorListener(isEdit, view, isEdit, view)
        )

        // 开始动画集
        animatorSet.start()
    }

    /**
     * showBox becomes VISIBLE at start when isCheckedStart is true, and hideBox becomes GONE at
     * end when isChecked is false. The repeat and cancel callbacks do nothing.
     */
    class CheckBoxAnimatorListener(
        private val isChecked: Boolean,
        private val hideBox: COUICheckBox,
        private val isCheckedStart: Boolean,
        private val showBox: COUICheckBox
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            if (isCheckedStart) {
                showBox.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!isChecked) {
                hideBox.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
    }
}
