/*
 * Shows a preference row with an optional jump mark drawable and up to three status labels, each
 * read from NXColorJumpPreference attributes when constructed and changeable later through
 * properties. Every property setter stores a value only when it differs from the current one and
 * then calls notifyChanged, so the new value reaches the view on a later onBindViewHolder. That
 * method shows or hides the mark and each label from the stored values and applies clickStyle to
 * the theme1 container. setJump loads a drawable from a resource id and passes it through the same
 * jumpRes setter.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.preference.NearThemelessPreference
import com.heytap.nearx.uikit.utils.NearDrawableUtil

/**
 * Description : 跳转类型的Preference，该类继承自[NearThemelessPreference]，跳转图标jumpRes可以自行赋值。
 * <br></br>
 */
open class NearJumpThemelessPreference @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.nxJumpPreferenceStyle,
                                                                 defStyleRes: Int = 0
) : NearThemelessPreference(context, attrs, defStyleAttr) {

    /**
     * 跳转图标
     * @see .setJumpRes
     */
    var jumpRes: Drawable? = null
        set(drawable) {
            // Compares by reference, so a different Drawable instance counts as a change even when
            // it draws the same image, while reassigning the same object does nothing.
            if (field !== drawable) {
                field = drawable
                notifyChanged()
            }
        }

    /**
     * 跳转标志位文字1,属性：nxJumpStatus1
     */
    var statusText1: CharSequence? = null
        set(charSequence) {
            // Uses equals, so assigning an equal text, or null when it is already null, skips
            // notifyChanged.
            if (charSequence != field) {
                field = charSequence
                notifyChanged()
            }
        }

    /**
     * 跳转标志位文字2,属性：nxJumpStatus2
     */
    var statusText2: CharSequence? = null
        set(charSequence) {
            if (charSequence != field) {
                field = charSequence
                notifyChanged()
            }
        }

    /**
     * 跳转标志位文字3,属性：nxJumpStatus3
     */
    var statusText3: CharSequence? = null
        set(charSequence) {
            if (charSequence != field) {
                field = charSequence
                notifyChanged()
            }
        }

    /**
     * 功能描述：设置点击整个控件后是否显示点击效果（只对Theme1有效），详见：[R.styleable.NXColorJumpPreference_nxClickStyle]
     * 1： 不显示点击效果
     * 2： 可点击，有点击效果
     */
    var clickStyle: Int = 0

    /**
     * The assignments below go through the property setters and so use the same change check;
     * getText returns null for a status attribute that is not set.
     */
    init {

        // Both defStyleAttr and the style resource argument are passed to the attribute lookup.
        val a = context.obtainStyledAttributes(attrs, R.styleable.NXColorJumpPreference, defStyleAttr,
            defStyleRes)
        jumpRes = NearDrawableUtil.getCompatDrawable(context, a, R.styleable.NXColorJumpPreference_nxJumpMark)
        statusText1 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus1)
        statusText2 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus2)
        statusText3 = a.getText(R.styleable.NXColorJumpPreference_nxJumpStatus3)
        // The default of 0 matches neither case in onBindViewHolder, so the container keeps the
        // clickability the layout gives it.
        clickStyle = a.getInt(R.styleable.NXColorJumpPreference_nxClickStyle, 0)
        a.recycle()
    }

    /**
     * Binds the created View to the data for this Preference: the jump mark, the click style
     * and the three status texts.
     *
     * @param view the [PreferenceViewHolder] which provides references to the
     * views to be updated.
     */
    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        val rightView = view.findViewById(R.id.nx_color_preference_widget_jump)
        // Layouts without this view skip the mark entirely; with it, a null jumpRes uses GONE so
        // the view takes no space.
        if (rightView != null) {
            if (jumpRes != null) {
                rightView.setBackgroundDrawable(jumpRes)
                rightView.visibility = View.VISIBLE
            } else {
                rightView.visibility = View.GONE
            }
        }
        val theme1Preference = view.findViewById(R.id.nx_theme1_preference)
        if (theme1Preference != null) {
            // Example: a clickStyle of 1 makes the theme1 container non-clickable, and 2 makes it
            // clickable; any other value keeps its current state, including a state left by an
            // earlier bind.
            when (clickStyle) {
                1 -> theme1Preference.isClickable = false
                2 -> theme1Preference.isClickable = true
                else -> {
                }
            }
        }

        // All three labels follow the same rule: TextUtils.isEmpty treats null and an empty string
        // alike, so statusText1 = "" hides the label while "On" shows it; the safe cast skips a
        // view with this id that is not a TextView.
        var statusView: TextView? = view.findViewById(R.id.color_statusText1) as? TextView
        if (null != statusView) {
            if (!TextUtils.isEmpty(statusText1)) {
                statusView.text = statusText1
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }
        }
        statusView = view.findViewById(R.id.color_statusText2) as? TextView
        if (null != statusView) {
            if (!TextUtils.isEmpty(statusText2)) {
                statusView.text = statusText2
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }
        }
        statusView = view.findViewById(R.id.color_statusText3) as? TextView
        if (null != statusView) {
            if (!TextUtils.isEmpty(statusText3)) {
                statusView.text = statusText3
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }
        }
    }

    /**
     * 咱不做 jumpRes 的类型区分，（图片 颜色 drawable）
     * @param resId 资源ID
     * @see .getJumpRes
     */
    fun setJump(@DrawableRes @ColorRes resId: Int) {
        // The identity check in the setter treats the loaded Drawable as a change whenever it is a
        // different instance from the current one, so notifyChanged runs.
        jumpRes = NearDrawableUtil.getCompatDrawable(context, resId)
    }
}
