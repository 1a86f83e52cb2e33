/*
 * A preference row with a loading indicator, a text view and a card item layout, all looked up
 * again on each bind. The text color and the background-animation flag are stored and reapplied at
 * every bind, so they survive rebinding. The enabled and visibility setters only touch views that
 * are already bound; before the first bind they do nothing, and nothing replays them later.
 */
package com.coloros.melrelio.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.R
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.progressbar.COUILoadingView

class LoadingPreference : COUIPreference {

    private var loadingView: COUILoadingView? = null
    private var assignmentView: TextView? = null
    private var itemLayout: COUICardListSelectedItemLayout? = null
    private var backgroundAnimationEnabled: Boolean = false
    /**
     * Holds a color resource id, but starts at Color.WHITE, which marks that no color has been
     * chosen yet.
     */
    private var textColor = Color.WHITE

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Resolved against the current theme, so the state list keeps any theme attributes it refers
     * to.
     */
    private fun resolveColorStateList(@ColorRes colorId: Int): ColorStateList {
        return context.resources.getColorStateList(colorId, context.theme)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        loadingView = holder.findViewById(R.id.loadingView) as COUILoadingView
        assignmentView = holder.findViewById(R.id.assignment) as TextView
        // The row's root view must be a COUICardListSelectedItemLayout, or this cast throws.
        itemLayout = holder.itemView as COUICardListSelectedItemLayout

        itemLayout?.setBackgroundAnimationEnabled(backgroundAnimationEnabled)
        // Left at the Color.WHITE marker, the text keeps the layout's own color and no resource
        // lookup is made.
        if (textColor != Color.WHITE) {
            assignmentView?.setTextColor(resolveColorStateList(textColor))
        }
    }

    /**
     * Takes effect only while bound; it is not stored, so a later bind restores the layout's
     * default.
     */
    fun setAssignmentEnabled(enabled: Boolean) {
        assignmentView?.isEnabled = enabled
    }

    fun setAssignmentVisibility(visibility: Int) {
        assignmentView?.visibility = visibility
    }

    fun setLoadingVisibility(visibility: Int) {
        loadingView?.visibility = visibility
    }

    /**
     * The id is stored, so the color is also applied on each later bind, not only to the view
     * bound now.
     */
    fun setAssignmentTextColor(@ColorRes color: Int) {
        textColor = color
        assignmentView?.let {
            it.setTextColor(resolveColorStateList(textColor))
        }
    }

    fun setItemBackgroundAnimationEnabled(isEnabled: Boolean) {
        // Stored for later binds, and applied at once if bound.
        backgroundAnimationEnabled = isEnabled
        itemLayout?.let {
            it.setBackgroundAnimationEnabled(isEnabled)
        } ?: let {
            backgroundAnimationEnabled = isEnabled
        }
    }

    companion object {
    }
}
