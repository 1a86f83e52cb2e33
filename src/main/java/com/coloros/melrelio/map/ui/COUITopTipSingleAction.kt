/*
 * Builds a tip banner from an inflated layout holding an icon, a content text and an action
 * button, and lets callers change the text and icon. Both constructors inflate the layout and
 * apply XML attributes first, so the child views exist before any setter looks them up by id.
 * Empty text or a null drawable hides the matching view.
 */
package com.coloros.melrelio.map.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.R

class COUITopTipSingleAction : RelativeLayout {
    private var dirty = false

    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    fun setContentText(@StringRes resid: Int) {
        setContentText(resources.getString(resid))
    }

    fun setContentText(contentText: String?) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the content view; a later
        // non-empty call shows it again.
        if (TextUtils.isEmpty(contentText)) {
            (findViewById<View>(R.id.tv_top_tip_single_action_content) as TextView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.tv_top_tip_single_action_content) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_top_tip_single_action_content) as TextView).text = contentText as CharSequence
        }
        com.garberex.appcompat.a.u.a(findViewById<View>(R.id.tv_top_tip_single_action_btn) as TextView)
        dirty = false
        invalidate()
    }

    /**
     * Reads the view even while it is hidden, so this returns the last text set or the layout's
     * own text.
     */
    fun getContentText(): String {
        return (findViewById<View>(R.id.tv_top_tip_single_action_content) as TextView).text.toString()
    }

    fun getActionText(): String {
        return (findViewById<View>(R.id.tv_top_tip_single_action_btn) as TextView).text.toString()
    }

    fun setIconDrawable(@DrawableRes resid: Int) {
        setIconDrawable(resources.getDrawable(resid, context.theme))
    }

    fun setIconDrawable(drawable: Drawable?) {
        // This is also the path taken when the XML gives no topTipIcon attribute.
        if (drawable == null) {
            (findViewById<View>(R.id.iv_top_tip_single_action_icon) as ImageView).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_top_tip_single_action_icon).apply {
                visibility = View.VISIBLE
                setImageDrawable(drawable)
            }
        }
        dirty = false
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Attaches the layout's children to this view itself, which every findViewById call here
        // relies on.
        inflate(context, R.layout.top_tips_single_action, this)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TopTipSingleAction,
            0,
            0
        ).apply {
            try {
                // An absent attribute leaves the layout's text and visibility unchanged.
                if (getString(R.styleable.TopTipSingleAction_defaultTopTipContentText) != null) {
                    setContentText(getString(R.styleable.TopTipSingleAction_defaultTopTipContentText))
                }
                setIconDrawable(getDrawable(R.styleable.TopTipSingleAction_topTipIcon))
            } catch (e: Exception) {
                // Failures are only logged, so the view may be left partly set up rather than
                // failing inflation.
                AppLog.d("TopTipSingleAction", "Failure setting TopTipSingleAction " + e.message)
            } finally {
                // Recycling in finally returns the typed array even when a setter throws.
                recycle()
            }
        }
    }

    companion object
}
