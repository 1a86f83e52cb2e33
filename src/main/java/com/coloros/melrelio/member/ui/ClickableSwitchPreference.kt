/*
 * Shows a switch row whose clickable layout and extra view are active only while the switch is
 * checked. onBindViewHolder looks up the row's views, keeps them in fields and applies the checked
 * and enabled state to them. setChecked and setItemsEnabled then change those kept views directly,
 * so they affect only a row that is already bound. A tap on the clickable layout goes through
 * onLayoutClick, which puts back the layout's background if it is still cleared and then tells the
 * OnMainLayoutClickListener. The background captured at bind time is shared by the delayed restore
 * task and the click handler.
 */
package com.coloros.melrelio.member.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.member.MemberViewIds
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.preference.COUISwitchPreference

class ClickableSwitchPreference : COUISwitchPreference {
    private var clickableLayout: LinearLayout? = null
    /**
     * Stays null until a bind finds a layout that has a background, and is not replaced after
     * that. So the null background that setChecked(false) leaves on a reused view is never taken
     * as the default.
     */
    private var defaultBackground: Drawable? = null
    private var extraView: View? = null
    private var mainLayout: RelativeLayout? = null
    private var switchView: COUISwitch? = null
    private var titleView: TextView? = null
    private var summaryView: TextView? = null
    private var mainLayoutListener: OnMainLayoutClickListener? = null
    /**
     * Starts true and is kept across binds, so a value set before the row is bound still takes
     * effect at the next bind.
     */
    private var isItemEnabled: Boolean = true
    /**
     * Kept in a field so that postDelayed and removeCallbacks get the same instance; a new lambda
     * on each call could not be cancelled.
     */
    private val restoreBackgroundTask = Runnable { resetBackground() }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setOnMainLayoutListener(listener: OnMainLayoutClickListener?) {
        mainLayoutListener = listener
    }

    fun getMainLayout(): RelativeLayout? {
        return mainLayout
    }

    /**
     * The background is still null when the tap comes within 500 ms of checking. In that case the
     * pending restore is cancelled and the default is put back at once, before the listener is
     * notified.
     */
    private fun onLayoutClick(view: View) {
        clickableLayout?.let {
            if (it.background == null) {
                it.removeCallbacks(restoreBackgroundTask)
                it.background = defaultBackground
            }
        }
        mainLayoutListener?.onMainLayoutClick()
    }

    /**
     * Also clears the pressed state, so the restored background is not drawn as pressed.
     */
    private fun resetBackground() {
        clickableLayout?.background = defaultBackground
        clickableLayout?.isPressed = false
    }

    /**
     * Does nothing when the value is unchanged; views that are not yet bound get the stored flag
     * in onBindViewHolder.
     */
    fun setItemsEnabled(enabled: Boolean) {
        if (isItemEnabled != enabled) {
            isItemEnabled = enabled
            switchView?.isEnabled = isItemEnabled
            titleView?.isEnabled = isItemEnabled
            summaryView?.isEnabled = isItemEnabled
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // The safe cast gives null if the view is missing or is not a LinearLayout, and every
        // later use checks for null.
        clickableLayout = holder?.findViewById(MemberViewIds.clickableLayout) as? LinearLayout
        clickableLayout?.setOnClickListener { onLayoutClick(it) }
        // The layout takes taps only while the switch is checked, the same rule setChecked applies
        // later.
        clickableLayout?.isClickable = isChecked
        if (defaultBackground == null) {
            defaultBackground = clickableLayout?.background
        }
        switchView = holder?.findViewById(android.R.id.switch_widget) as? COUISwitch
        switchView?.isEnabled = isItemEnabled
        titleView = holder?.findViewById(android.R.id.title) as? TextView
        titleView?.isEnabled = isItemEnabled
        summaryView = holder?.findViewById(android.R.id.summary) as? TextView
        summaryView?.isEnabled = isItemEnabled
        extraView = holder?.findViewById(MemberViewIds.extraView)
        if (isChecked) {
            extraView?.visibility = View.VISIBLE
        } else {
            extraView?.visibility = View.GONE
        }
        mainLayout = holder?.findViewById(MemberViewIds.mainLayout) as? RelativeLayout
    }

    /**
     * While items are disabled, a tap is dropped, so the checked state and change listeners are
     * left untouched.
     */
    override fun onClick() {
        if (isItemEnabled) {
            super.onClick()
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        if (checked) {
            extraView?.visibility = View.VISIBLE
        } else {
            extraView?.visibility = View.GONE
        }
        clickableLayout?.isClickable = checked
        // The layout background is cleared while unchecked and restored shortly after checking.
        if (checked) {
            // For example, checking at time t restores the default background at t+500 ms, unless
            // a tap restores it first.
            clickableLayout?.postDelayed(restoreBackgroundTask, 500L)
        } else {
            // Cancelling here stops a quick check then uncheck from restoring the background after
            // it has been cleared.
            clickableLayout?.removeCallbacks(restoreBackgroundTask)
            clickableLayout?.background = null
        }
    }

    interface OnMainLayoutClickListener {
        fun onMainLayoutClick()
    }

    companion object
}
