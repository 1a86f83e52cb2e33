/*
 * Wraps a COUISwitch row with title, summary and footer text in a clickable frame layout. The init
 * block inflates the row before any constructor body runs, so the four-argument constructor can
 * find the child views and fill them from styled attributes. A click on the enabled layout flips
 * the state kept in checked, but only after asking the PreferenceChangeListener, and setChecked
 * mirrors the accepted value to the switch widget.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.garberex.appcompat.couiswitch.COUISwitch
import resources.R

class SwitchPreferenceLayout : FrameLayout {
    private var checked = false
    /**
     * Makes the first setChecked call always reach the switch widget, even when it asks for the
     * default false.
     */
    private var checkedSet = false

    private var preferenceChangeListener: PreferenceChangeListener? = null
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    private var title: CharSequence? = null
    private var titleView: TextView? = null
    private var summary: CharSequence? = null
    private var summaryView: TextView? = null
    private var footer: CharSequence? = null
    private var footerView: TextView? = null
    private var switchWidget: COUISwitch? = null

    private val clickListener = View.OnClickListener { v -> onLayoutClick(v) }

    init {
        View.inflate(getContext(), R.layout.preference_switch_layout, this)
        setOnClickListener(clickListener)
    }

    /**
     * Each shorter constructor passes null attributes and zero style values down to the
     * four-argument one.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // The init block has already inflated the layout by the time this body runs, so the
        // findViewById calls below find the child views. The single-argument constructor also
        // runs this body, with null attributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchPreferenceLayout, defStyleAttr, defStyleRes)

        titleView = findViewById(android.R.id.title)
        title = typedArray.getString(R.styleable.SwitchPreferenceLayout_preference_title)
        titleView?.text = title

        summaryView = findViewById(android.R.id.summary)
        summary = typedArray.getString(R.styleable.SwitchPreferenceLayout_preference_summary)
        summaryView?.text = summary

        footerView = findViewById(R.id.preference_switch_footer)
        footer = typedArray.getString(R.styleable.SwitchPreferenceLayout_preference_footer)
        footerView?.text = footer

        typedArray.recycle()
        switchWidget = findViewById(android.R.id.switch_widget)
        checkedChangeListener?.let {
            switchWidget?.setOnCheckedChangeListener(it)
        }
    }

    private fun onLayoutClick(view: View?) {
        if (isEnabled) {
            toggle()
        }
    }

    /**
     * Turns on the switch's sound and tactile feedback, then computes the flip from the stored
     * state, not the widget's. For example, an unchecked row gives a new value of true, and a
     * listener that returns false leaves it unchecked.
     */
    private fun toggle() {
        setPlaySound(true)
        setPerformFeedBack(true)
        val newValue = !isChecked()
        if (dispatchPreferenceChange(newValue)) {
            setChecked(newValue)
        }
    }

    /**
     * When no listener is set, the change is always accepted.
     */
    fun dispatchPreferenceChange(newValue: Boolean): Boolean {
        return preferenceChangeListener?.onPreferenceChange(newValue) ?: true
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setChecked(checked: Boolean) {
        if (this.checked != checked || !checkedSet) {
            this.checked = checked
            checkedSet = true
            // Setting the widget's state can call its OnCheckedChangeListener, as CompoundButton
            // does when its state changes.
            switchWidget?.isChecked = checked
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        checkedChangeListener = listener
        switchWidget?.setOnCheckedChangeListener(listener)
    }

    fun getTitle(): CharSequence? {
        return title
    }

    /**
     * TextUtils.equals treats two nulls as equal, so repeating the same value does nothing. An
     * empty summary hides the view but keeps its old text, and a non-empty one shows the view
     * again.
     */
    fun setSummary(summary: CharSequence) {
        if (!TextUtils.equals(this.summary, summary)) {
            this.summary = summary
            if (!TextUtils.isEmpty(summary)) {
                summaryView?.text = this.summary
                summaryView?.visibility = View.VISIBLE
            } else {
                summaryView?.visibility = View.GONE
            }
        }
    }

    fun getSummary(): CharSequence? {
        return summary
    }

    fun setTitle(title: CharSequence) {
        // Compares with equals, so a new value with the same content leaves the view untouched.
        if (title != this.title) {
            this.title = title
            titleView?.text = title
        }
    }

    fun setTitle(titleResource: Int) {
        // Resolves the resource with the view's context; getString throws for an unknown id.
        setTitle(context.getString(titleResource))
    }

    fun setSummary(summaryResource: Int) {
        setSummary(context.getString(summaryResource))
    }

    /**
     * Called only from toggle, always with true.
     */
    private fun setPerformFeedBack(isPerformFeedBack: Boolean) {
        switchWidget?.setTactileFeedbackEnabled(isPerformFeedBack)
    }

    private fun setPlaySound(isPlaySound: Boolean) {
        switchWidget?.setShouldPlaySound(isPlaySound)
    }

    fun getOnPreferenceChangeListener(): PreferenceChangeListener? {
        return preferenceChangeListener
    }

    fun setOnPreferenceChangeListener(onPreferenceChangeListener: PreferenceChangeListener) {
        this.preferenceChangeListener = onPreferenceChangeListener
    }

    interface PreferenceChangeListener {
        /**
         * Called when the user toggles the switch, before its checked state is updated.
         *
         * @param newValue The new checked state.
         * @return True to update the checked state with the new value.
         */
        fun onPreferenceChange(newValue: Boolean): Boolean
    }
}
