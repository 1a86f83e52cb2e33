/*
 * Builds a preference row from an inflated layout: a title, summary and tip read from styled
 * attributes, a switch, a clickable main area and an extra section shown only while checked. A
 * click on the root calls toggleChecked, which asks the OnPreferenceChangeListener whether to
 * accept the new value and, if so, passes it to setChecked. setChecked keeps the switch, the extra
 * section's visibility and the main area's background in step: it clears the background when
 * unchecked and restores it 500 ms after being checked, through backgroundHandler. Clicks on the
 * main area go only to OnMainLayoutClickListener and never change the checked state.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.garberex.appcompat.couiswitch.COUISwitch
import res.ActivityLayouts
import res.CommonIdRes
import res.ResourceIds

class DividerPreferenceLayout : FrameLayout {

    /**
     * Source of truth for isChecked; the switch only mirrors it through setChecked.
     */
    private var checked = false
    /**
     * False until the first setChecked call, so that call always pushes its value to the switch,
     * even when the value equals the default false.
     */
    private var initialized = false
    private var title: CharSequence? = null
    private var summary: CharSequence? = null
    private var tip: CharSequence? = null

    private var switch: COUISwitch? = null
    private var titleView: TextView? = null
    private var summaryView: TextView? = null
    private var tipView: TextView? = null

    private var mainLayout: View? = null
    private var extraLayout: View? = null
    private var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var onPreferenceChangeListener: OnPreferenceChangeListener? = null
    private var onMainLayoutClickListener: OnMainLayoutClickListener? = null
    /**
     * Background captured from the main area at construction; setChecked(false) nulls the view's
     * background, and this is what gets put back.
     */
    private var mainBackground: Drawable? = null
    /**
     * Posted 500 ms after setChecked(true). It is cancelled by setChecked(false) and by a
     * main-area click that restores the background at once.
     */
    private val backgroundHandler = Runnable {
        mainLayout?.background = mainBackground
        mainLayout?.isPressed = false
    }

    interface OnMainLayoutClickListener {
        fun onMainLayoutClick()
    }

    companion object {
        private fun handleRootClick(layout: DividerPreferenceLayout, view: View) {
            if (layout.isEnabled) {
                layout.toggleChecked()
            }
        }

        /**
         * Ignored while disabled. If the background is still cleared, for example within the 500
         * ms after checking, the pending restore is cancelled and the background is restored now,
         * so the posted runnable cannot run later. The listener is then notified without touching
         * the checked state.
         */
        private fun handleLayoutClick(layout: DividerPreferenceLayout, view: View) {
            if (!layout.isEnabled) return
            if (layout.mainLayout?.background == null) {
                layout.mainLayout?.removeCallbacks(layout.backgroundHandler)
                layout.mainLayout?.background = layout.mainBackground
            }
            layout.onMainLayoutClickListener?.onMainLayoutClick()
        }
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener {
        handleRootClick(this, it)
    }

    constructor(cx: Context) : this(cx, null)

    constructor(cx: Context, attrs: AttributeSet?) : this(cx, attrs, 0)

    constructor(cx: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(cx, attrs, defStyleAttr, 0)

    constructor(cx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(cx, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), ActivityLayouts.layout_divider_preference, this)
        setOnClickListener(onClickListener)

        // Attributes are read with the same defStyleAttr and defStyleRes the view was built with,
        // and recycled once title, summary and tip have been copied out.
        val ata = cx.obtainStyledAttributes(attrs, ResourceIds.DividerPreferenceLayout, defStyleAttr, defStyleRes)
        titleView = findViewById(android.R.id.title)
        title = ata.getString(ResourceIds.DividerPreferenceLayout_title)
        titleView?.text = title
        summaryView = findViewById(android.R.id.summary)
        summary = ata.getString(ResourceIds.DividerPreferenceLayout_summary)
        summaryView?.text = summary
        tipView = findViewById(CommonIdRes.tip)
        tip = ata.getString(ResourceIds.DividerPreferenceLayout_tip)
        tipView?.text = tip
        ata.recycle()

        // main switch
        switch = findViewById(android.R.id.switch_widget)
        onCheckedChangeListener?.let { listener ->
            switch?.setOnCheckedChangeListener(listener)
        }

        // layout view
        mainLayout = findViewById(CommonIdRes.main_layout)
        mainLayout?.setOnClickListener { handleLayoutClick(this, it) }
        // Captured here, before any setChecked call can null the background.
        if (mainBackground == null) {
            mainBackground = mainLayout?.background
        }

        // main switch
        switch = findViewById<View>(android.R.id.switch_widget) as? COUISwitch

        // extra layout
        extraLayout = findViewById(CommonIdRes.extra_layout)

        // isChecked is still false at this point, so the extra section starts hidden until
        // setChecked(true).
        extraLayout?.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    fun setChecked(b: Boolean) {
        if (checked != b || !initialized) {
            checked = b
            initialized = true
            switch?.isChecked = b
        }
        // Visibility and background are updated on every call, even when the checked value is
        // unchanged.
        extraLayout?.visibility = if (b) View.VISIBLE else View.GONE
        if (b) {
            // Repeated true calls each post another runnable, and each one reapplies the same
            // saved background.
            mainLayout?.postDelayed(backgroundHandler, 500)
        } else {
            mainLayout?.removeCallbacks(backgroundHandler)
            mainLayout?.background = null
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        this.onCheckedChangeListener = listener
        switch?.setOnCheckedChangeListener(listener)
    }

    fun setSummary(newSummary: String) {
        summary = newSummary
        summaryView?.text = newSummary
    }

    /**
     * Turns on the switch's sound and tactile feedback before changing it, then applies the
     * flipped value only if dispatchPreferenceChange accepts it. For example, from unchecked, a
     * listener returning false leaves the row unchecked and the switch untouched.
     */
    private fun toggleChecked() {
        setPlaySound(true)
        setPerformFeedBack(true)
        val newCheckValue = !isChecked
        if (dispatchPreferenceChange(newCheckValue)) {
            setChecked(newCheckValue)
        }
    }

    private fun setPerformFeedBack(performFeedBack: Boolean) {
        switch?.setTactileFeedbackEnabled(performFeedBack)
    }

    private fun setPlaySound(playSound: Boolean) {
        switch?.setShouldPlaySound(playSound)
    }

    val isChecked: Boolean
        get() = checked

    fun setOnMainLayoutListener(listener: OnMainLayoutClickListener?) {
        this.onMainLayoutClickListener = listener
    }

    fun setOnPreferenceChangeListener(listener: OnPreferenceChangeListener) {
        this.onPreferenceChangeListener = listener
    }

    /**
     * With no listener set, the change is accepted (true); a listener returning false vetoes it.
     */
    fun dispatchPreferenceChange(newCheckValue: Boolean): Boolean = onPreferenceChangeListener?.onPreferenceChange(newCheckValue) ?: true

    interface OnPreferenceChangeListener {
        fun onPreferenceChange(checked: Boolean): Boolean
    }
}
