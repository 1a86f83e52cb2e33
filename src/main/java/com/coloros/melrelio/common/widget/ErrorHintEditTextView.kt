/*
 * Pairs a COUIEditText with a separate hint label that fades in when the field enters an error
 * state and fades out when it leaves it. The constructor reads the label text, the field's hint
 * and a length limit from styled attributes, applies theme colours and builds the field's input
 * filter chain. showHint and hideHint animate from the label's current alpha and cancel any
 * running fade first, so rapid state changes never stack animations.
 */
package com.coloros.melrelio.common.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import colorutil.ColorUtils2
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.edittext.COUIEditText
import input.filter.UnderlineStripFilter
import input.filter.WhitespaceTrimFilter
import res.ActivityLayouts
import res.CommonIdRes
import res.ResourceIds
import themeres.ColorAttrs

class ErrorHintEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Cubic curve with control points (0.33, 0) and (0.67, 1), which eases both ends of each fade.
     */
    private val interpolator: PathInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

    private val editText: COUIEditText
    private val hintView: AppCompatTextView
    private var animator: ObjectAnimator? = null

    companion object {

        private fun onEditorEnter(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Consumes the action only when it came from an Enter key event. IME action buttons
            // pass a null event and get false, so their default handling still runs.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    fun hideHint() {
        animator?.cancel()
        // Skips the animation when the label is already fully transparent; fading out takes 283
        // ms, against 217 ms for fading in.
        if (hintView.alpha != 0f) {
            animator = ObjectAnimator.ofFloat(hintView, "alpha", hintView.alpha, 0f).apply {
                this.interpolator = this@ErrorHintEditTextView.interpolator
                duration = 283
                start()
            }
        }
    }

    fun showHint() {
        animator?.cancel()
        if (hintView.alpha != 1f) {
            animator = ObjectAnimator.ofFloat(hintView, "alpha", hintView.alpha, 1f).apply {
                this.interpolator = this@ErrorHintEditTextView.interpolator
                duration = 217
                start()
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(ActivityLayouts.layout_error_hint_edit_text, this, true)
        editText = findViewById(CommonIdRes.editTextView)!!
        hintView = findViewById(CommonIdRes.tvHint)!!
        editText.addOnErrorStateChangedListener(object : COUIEditText.h {
            override fun onErrorStateChanged(isError: Boolean) {
                if (isError) {
                    showHint()
                } else {
                    hideHint()
                }
            }

            override fun onErrorStateChangeAnimationEnd(isError: Boolean) {
            }
        })

        val ata = context.obtainStyledAttributes(attrs, ResourceIds.ErrorHintEditTextView, defStyleAttr, defStyleRes)
        hintView.setTextColor(ColorUtils2.getAttrColor(context, ColorAttrs.hintLabelColor))
        hintView.text = ata.getString(ResourceIds.ErrorHintEditTextView_hintText)
        editText.setTextColor(ColorUtils2.getAttrColor(context, ColorAttrs.inputTextColor))
        editText.setHintTextColor(ColorUtils2.getAttrColor(context, ColorAttrs.inputHintColor))
        editText.hint = ata.getString(ResourceIds.ErrorHintEditTextView_editHint)

        val limitLength = ata.getInteger(ResourceIds.ErrorHintEditTextView_maxLength, 0)
        val oldFilters = editText.filters
        val newFilters = mutableListOf<InputFilter>()
        // Filters run in array order: the underline filter sees input first, then the existing
        // filters, then the length limit and the whitespace filter. The last two are added only
        // when maxLength is positive; for example, with no existing filters and maxLength 20, the
        // chain has 3 entries.
        newFilters.add(UnderlineStripFilter())
        oldFilters.toList().apply(newFilters::addAll)
        if (limitLength > 0) {
            newFilters.add(InputFilter.LengthFilter(limitLength))
            newFilters.add(WhitespaceTrimFilter())
        }
        AppLog.d("ErrorHintEditTextView", "filter old:${oldFilters.size} new: ${newFilters.size}")
        editText.filters = newFilters.toTypedArray()
        editText.setOnEditorActionListener { v, actionId, event -> onEditorEnter(v, actionId, event) }

        ata.recycle()
    }

    fun getEditTextView(): COUIEditText {
        return editText
    }

    fun getHintTextView(): AppCompatTextView {
        return hintView
    }

    fun getInputText(): String {
        // Returns the text with leading and trailing whitespace removed.
        return editText.text.toString().trim()
    }

    /**
     * Both setters change the error label, not the field's own hint taken from the editHint
     * attribute.
     */
    fun setHintTest(resId: Int) {
        hintView.setText(resId)
    }

    fun setHintText(text: CharSequence) {
        hintView.text = text
    }
}
