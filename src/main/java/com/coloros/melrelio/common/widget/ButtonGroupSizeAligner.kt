/*
 * Aligns a group of COUIButton views to one layout chosen by the widest button text. addButton
 * wraps each button in an item and sets this aligner as the button's text-change listener. When
 * showTooltip runs, it measures all the button texts, records the widest in selectedIndex and
 * maxWidth, picks one or two columns, and sets that item's text width. It then posts a pass that
 * applies the selected item's column layouts to every other button, so that pass depends on
 * selectedIndex having been set first.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import buttonlayout.ButtonLayoutSpec
import buttons.R
import callback4.ViewTooltipListener
import com.garberex.appcompat.button.COUIButton
import java.util.LinkedList
import kotlin.math.roundToInt
import text.ButtonGroupItem

class ButtonGroupSizeAligner : ViewTooltipListener {
    private val buttons = LinkedList<ButtonGroupItem>()
    private var selectedIndex = -1
    private var maxWidth = 1f
    /**
     * Mode 1 is copied into each item by addButton; pickColumnCount gives one column for any mode
     * other than 0 or 1.
     */
    private var mode = 1

    /**
     * Gives two columns when the width exceeds the mode's max-width dimension minus 24dp,
     * otherwise one. For example, with a 600px dimension and 24dp equal to 72px, a width of 540px
     * gives 2 and a width of 500px gives 1.
     */
    private fun pickColumnCount(context: Context, width: Float): Int {
        return when (mode) {
            0 -> {
                val buttonMaxWidth = context.resources.getDimensionPixelSize(R.dimen.couiAlignCompatButtonLayoutMaxWidth)
                val containerPadding = ButtonGroupSizeAligner.dpToPx(context, 24f)
                if (width > buttonMaxWidth - containerPadding) 2 else 1
            }
            1 -> {
                val buttonMaxWidth = context.resources.getDimensionPixelSize(R.dimen.couiAlignCompatDesButtonLayoutMaxWidth)
                val containerPadding = ButtonGroupSizeAligner.dpToPx(context, 24f)
                if (width > buttonMaxWidth - containerPadding) 2 else 1
            }
            else -> 1
        }
    }

    private fun onLayoutPosted() {
        applyGroupLayout(selectedIndex, buttons)
    }

    /**
     * Returns early for an out-of-range index, or when the selected item has no layouts for the
     * recomputed column count. The spec takes the selected button's measured size, which is why
     * this runs from a posted call rather than directly.
     */
    private fun applyGroupLayout(index: Int, buttons: List<ButtonGroupItem>) {
        if (buttons.size <= index || index < 0) {
            return
        }
        val indexed = buttons[index]
        val button = indexed.view as COUIButton
        val context = button.context
        val columns = pickColumnCount(context, button.paint.measureText(button.text.toString()))
        val layouts = indexed.columnLayouts[columns] ?: return

        val spec = ButtonLayoutSpec.Builder(columns)
                .height(button.measuredHeight)
                .width(button.measuredWidth)
                .build()

        for (i in buttons.indices) {
            if (i == index) continue
            for (attachment in layouts) {
                // A stored ButtonLayoutSpec is replaced by the freshly sized spec; other
                // attachments are applied as stored.
                if (attachment is ButtonLayoutSpec) {
                    spec.attach(buttons[i].view)
                } else {
                    attachment.attach(buttons[i].view)
                }
            }
        }
    }

    /**
     * The given view is selected only when its text is strictly wider than every other button's;
     * on a tie the other button wins. For example, widths of 120 for the view and 150 and 90 for
     * the others select the 150 button. A lone button is compared against -1, so it is always
     * selected.
     */
    override fun showTooltip(view: View, text: CharSequence, tooltipLayoutId: Int, tooltipWidth: Int, tooltipHeight: Int) {
        val button = view as COUIButton
        val matchWidth = button.paint.measureText(button.text.toString())
        var maxWidth = -1f
        var maxIndex = -1
        for (i in this.buttons.indices) {
            val targetButton = this.buttons[i].view as COUIButton
            if (targetButton === view) {
                selectedIndex = i
                continue
            }
            val targetWidth = targetButton.paint.measureText(targetButton.text.toString())
            if (targetWidth > maxWidth) {
                maxWidth = targetWidth
                maxIndex = i
            }
        }
        if (matchWidth > maxWidth) {
            this.maxWidth = matchWidth
        } else {
            this.maxWidth = maxWidth
            selectedIndex = maxIndex
        }
        val context: Context = button.getContext()
        val columns = pickColumnCount(context, this.maxWidth)
        applyTextWidth(columns)
        // Defers applyGroupLayout to a later pass on the view's thread, so the measured size it
        // reads can reflect applyTextWidth.
        view.post { onLayoutPosted() }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        for (button in buttons) {
            button.onConfigurationChanged(newConfig)
        }
    }

    /**
     * Does nothing while selectedIndex is still -1.
     */
    fun applyTextWidth(columns: Int) {
        if (buttons.size > selectedIndex && selectedIndex >= 0) {
            buttons[selectedIndex].setTextWidth(columns)
        }
    }

    fun addButton(button: COUIButton) {
        // The mode at the moment of adding is fixed into each ButtonGroupItem.
        buttons.add(ButtonGroupItem(button, mode))
        button.setOnTextChangeListener(this)
    }

    fun clearButtons() {
        // Each item is released before the list is dropped.
        for (skill in buttons) {
            skill.release()
        }
        buttons.clear()
    }

    companion object {
        /**
         * Converts dp to pixels for the current display and rounds to the nearest integer.
         */
        private fun dpToPx(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()
        }
    }
}
