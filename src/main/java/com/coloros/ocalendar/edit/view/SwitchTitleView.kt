/*
 * Shows a titled row with a switch and keeps the checked property and the switch in sync.
 * onItemCheckListener is called once for each change made by the user, whether by tapping the row
 * or the switch. The setter's equality check and onSwitchCheckChanged's comparison prevent that
 * call from repeating when the property and the switch update each other. Setting checked from
 * code moves the switch without calling the listener.
 */
package com.coloros.ocalendar.edit.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.ThemeAttrIds
import com.garberex.appcompat.couiswitch.COUISwitch

class SwitchTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var switchView: COUISwitch? = null

    private var title: String? = null
    /**
     * Called with switchView and the new state after each user change, and never for changes made
     * through the checked setter.
     */
    var onItemCheckListener: CompoundButton.OnCheckedChangeListener? = null

    var checked: Boolean = false
        set(value) {
            // Skipping equal values stops the switch update below from triggering another round of
            // callbacks.
            if (value == field) return
            field = value
            switchView?.isChecked = field
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, intArrayOf(ThemeAttrIds.title), defStyleAttr, 0)
        title = typedArray.getString(0)
        typedArray.recycle()
    }

    /**
     * Flipping checked from false to true sets the switch through the setter, so
     * onSwitchCheckChanged sees equal values and stays silent. The listener therefore runs exactly
     * once, from here.
     */
    private fun onRowClick(view: View) {
        // 切换状态
        checked = !checked
        // 修改状态
        switchView?.isChecked = checked
        // 回调
        onItemCheckListener?.onCheckedChanged(switchView, checked)
    }

    private fun onSwitchCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // When the user toggles the switch, checked is updated first. The setter then writes the
        // same value back to the switch, which fires no new change, and the listener runs once.
        if (checked != isChecked) {
            checked = isChecked
            onItemCheckListener?.onCheckedChanged(switchView, checked)
        }
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchSaveInstanceState(container)
        // 不保存开关控件自身的状态
        container?.put(ResourceIds.switchWidget, null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val root = LayoutInflater.from(context).inflate(LayoutIds.switchTitleView, this)
        root.findViewById<AppCompatTextView>(ResourceIds.titleText)?.text = title

        switchView = root.findViewById(ResourceIds.switchWidget)

        // Clicking anywhere on the row toggles the state, in addition to clicking the switch
        // itself.
        setOnClickListener(::onRowClick)

        switchView?.setOnCheckedChangeListener { view: CompoundButton, isChecked: Boolean ->
            onSwitchCheckChanged(view, isChecked)
        }
    }

}
