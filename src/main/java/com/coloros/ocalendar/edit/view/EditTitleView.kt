/*
 * Builds an event-title editor: a caption, an error line and a single-line edit box. The
 * constructor reads the title and hint attributes and creates the edit box, but does not attach it
 * yet. onFinishInflate inflates the row layout, finds the caption and error views, inserts the
 * edit box into the container and only then creates the fade animators. The edit box's error-state
 * callback drives animateErrorState. Any animateErrorState call made before inflation finishes
 * does nothing, because both animators are still null.
 */
package com.coloros.ocalendar.edit.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.calendar.util.CalendarHelper
import colorutil.ColorUtils2
import com.coloros.ocalendar.DimenRes2
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.StyleableIds
import com.coloros.ocalendar.ThemeAttrIds
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.edittext.COUIScrolledEditText
import com.platform.usercenter.tools.ui.DisplayUtil
import themeres.ColorAttrs
import uires.AttrIds
import uires.DimenIds

class EditTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, so it is set before any other member can touch it.
     */
    lateinit var editTextView: COUIScrolledEditText
    /**
     * Stays null until onFinishInflate, which then hides it (GONE).
     */
    var titleView: AppCompatTextView? = null
    private var errorView: AppCompatTextView? = null
    /**
     * Read once from the title attribute and copied to titleView during onFinishInflate; later
     * assignments do not update the caption.
     */
    var title: String? = null
    var content: String? = null
    var editHint: String? = null

    /**
     * Both animators stay null until initAnimators runs at the end of onFinishInflate.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null

    init {
        // Only one attribute is requested, so the title sits at index 0 of the array.
        var typeArray =
            context.obtainStyledAttributes(attrs, intArrayOf(ThemeAttrIds.title), defStyleAttr, 0)
        title = typeArray.getString(0)
        typeArray.recycle()

        typeArray = context.obtainStyledAttributes(attrs, StyleableIds.editTitleView, defStyleAttr, 0)
        editHint = typeArray.getString(StyleableIds.editTitleViewEditHint)
        typeArray.recycle()


        context.resources.getDimensionPixelSize(DimenIds.editTitleSpacingStart)
        context.resources.getDimensionPixelSize(DimenIds.editTitleSpacingEnd)

        // A null or different hint gives false, which selects ImeOptionsEditText.
        val isNewSchedule = (editHint == context.getString(StringRes2.titleHint))
        // Both variants receive the same attrs and style, so only the Enter-key handling differs
        // between them.
        editTextView = if (isNewSchedule) {
            COUIScrolledEditText(context, attrs, AttrIds.scrolledEditTextStyle)
        } else {
            ImeOptionsEditText(context, attrs, AttrIds.scrolledEditTextStyle)
        }
        // The 19 dp bottom padding is converted to pixels here, so it keeps its physical size on
        // any screen density.
        editTextView.setPadding(0, 0, 0, DisplayUtil.dpToPx(context, 19))
        editTextView.setFastDeletable(true)
        // Assigning the whole value replaces any imeOptions bits set by the attrs with this single
        // flag.
        editTextView.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        editTextView.isVerticalScrollBarEnabled = false
        editTextView.setLineSpacing(0f, 1.1f)
        editTextView.isSingleLine = true
        // The dimension is already in pixels, so passing COMPLEX_UNIT_PX stops it from being
        // scaled a second time.
        editTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(DimenIds.editTitleTextSize).toFloat()
        )


        editTextView.hint = editHint

        editTextView.setTextColor(ColorUtils2.getColor(context, ColorAttrs.editTextColor))
    }

    /**
     * Each frame of either animator writes errorView's alpha. Showing runs 0→1 over 217 ms and
     * hiding runs 1→0 over 283 ms, with the same path interpolator.
     */
    private fun initAnimators() {
        showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 217
            interpolator = CalendarHelper.getPathInterpolator()
            addUpdateListener(this@EditTitleView::onShowAnimationUpdate)
        }
        hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 283
            interpolator = CalendarHelper.getPathInterpolator()
            addUpdateListener(this@EditTitleView::onHideAnimationUpdate)
        }
    }

    private fun onShowAnimationUpdate(valueAnimator: ValueAnimator) {
        val alpha = valueAnimator.animatedValue as Float
        // INVISIBLE at alpha 0 keeps the error line's space reserved, so the layout does not jump
        // as the fade-in begins.
        errorView?.visibility = if (alpha == 0f) View.INVISIBLE else View.VISIBLE

        errorView?.alpha = alpha
    }

    private fun onHideAnimationUpdate(valueAnimator: ValueAnimator) {
        val alpha = valueAnimator.animatedValue as Float
        // On the last frame (alpha 0) the view becomes GONE and gives its space back to the
        // layout.
        errorView?.visibility = if (alpha == 0f) View.GONE else View.VISIBLE

        errorView?.alpha = alpha
    }

    /**
     * Both animators are cancelled first so they never run at once. true starts showAnimator and
     * false starts hideAnimator. A cancelled fade keeps its last alpha, and the new fade restarts
     * from its own start value: hiding cut off at 0.4 and then shown jumps to 0 and rises to 1.
     */
    fun animateErrorState(valid: Boolean) {
        showAnimator?.run {
            if (isStarted) {
                cancel()
            }
        }
        hideAnimator?.run {
            if (isStarted) {
                cancel()
            }
        }
        if (valid) {
            showAnimator?.start()
        } else {
            hideAnimator?.start()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With a non-null root, inflate returns that root, so title is this view and the later
        // editContainer lookup searches all inflated content.
        val title = LayoutInflater.from(context).inflate(LayoutIds.editTitleView, this) as ViewGroup
        titleView = findViewById(ResourceIds.titleText)
        errorView = findViewById(ResourceIds.errorText)
        errorView?.visibility = View.GONE
        titleView?.text = this.title
        titleView?.visibility = View.GONE

        editTextView.hint = editHint

        // Each error-state change starts the matching fade. The error line's visibility and bottom
        // padding are also set at once: padded when in error, GONE with zero padding otherwise.
        editTextView.addOnErrorStateChangedListener(object : COUIEditText.h {
            override fun onErrorStateChanged(isError: Boolean) {
                animateErrorState(isError)

                if (isError) {
                    errorView?.let {
                        it.visibility = VISIBLE

                        it.setPadding(
                            0, 0, 0, context.resources
                                .getDimensionPixelSize(DimenRes2.errorPaddingBottom)
                        )

                    }
                } else {
                    errorView?.visibility = GONE
                    errorView?.setPadding(0, 0, 0, 0)
                }
            }

            override fun onErrorStateChangeAnimationEnd(isError: Boolean) {}
        })


        // LinearLayout params are used because the edit box goes into the container found below.
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        param.marginStart =
            context.resources.getDimensionPixelSize(DimenRes2.editHorizontalMargin)
        param.marginEnd =
            context.resources.getDimensionPixelSize(DimenRes2.editHorizontalMargin)
        param.topMargin =
            context.resources.getDimensionPixelSize(DimenRes2.editTopMargin)
        val container = title.findViewById<ViewGroup>(ResourceIds.editContainer)
        // Index 1 places the edit box after the container's first child; addView needs the
        // container to already hold at least one child.
        container.addView(editTextView, 1, param)
        // The animators are created last, once errorView has been looked up for their update
        // callbacks.
        initAnimators()
    }
}
