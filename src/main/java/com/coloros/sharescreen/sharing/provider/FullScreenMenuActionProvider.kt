/*
 * Supplies the custom action view for a menu item. onCreateActionView inflates the layout, keeps
 * its image view and sends taps on the whole view to whichever OnMenuClickListener is set.
 * updateImageIcon swaps the image between the on and off icons, so it must not be called before
 * onCreateActionView has run.
 */
package com.coloros.sharescreen.sharing.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ActionProvider
import com.coloros.sharescreen.common.utils.LogUtils
import res.AppLayouts
import res.FloatResources
import res.ViewIds

class FullScreenMenuActionProvider(private val context: Context) : ActionProvider(context) {
    /**
     * The listener is read at click time, so a listener set after the view exists still works;
     * while it is null, taps do nothing.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        menuClickListener?.onClick()
    }
    private var menuClickListener: OnMenuClickListener? = null
    /**
     * Assigned only in onCreateActionView; reading it earlier throws because it is lateinit.
     */
    private lateinit var tagImageView: ImageView

    interface OnMenuClickListener {
        fun onClick()
    }

    fun updateImageIcon(microOpen: Boolean) {
        LogUtils.logDebug("FullScreenMenuActionPro", "setImageIcon: $microOpen")
        tagImageView.setImageResource(if (microOpen) FloatResources.iconOn else FloatResources.iconOff)
    }

    override fun onCreateActionView(): View {
        val layoutParam = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val contentView = LayoutInflater.from(context).inflate(
            AppLayouts.menuActionLayout, null
        )
        contentView.layoutParams = layoutParam
        // The cast fails at runtime if the view with this id in the inflated layout is not an
        // ImageView.
        tagImageView = contentView.findViewById(ViewIds.tagImageView) as ImageView
        contentView.setOnClickListener(clickListener)
        return contentView
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener?) {
        this.menuClickListener = listener
    }
}
