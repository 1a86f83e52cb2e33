/*
 * Holds the styling state of a preference row and applies it to the row's views when the row is
 * bound. Attributes are read once through loadFromAttribute and can be changed later through the
 * setters. onBindViewHolder then applies them to the icon, the assignment text, the title and two
 * red-dot views. Binding also stores the red-dot views, so the show, dismiss and number-change
 * methods act only after at least one bind. Subclasses supply padding and may add theme-specific
 * attributes and binding on top of the shared behaviour here.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.RectF
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearHintRedDot
import com.heytap.nearx.uikit.widget.NearRedDotDrawable
import com.heytap.nearx.uikit.widget.NearRoundImageView

/**
 * a delegate to implement style of preference
 */
internal abstract class NearPreferenceDelegate {

    /**
     * the current index of icon style
     */
    private var mIconStyle: Int = ROUND

    /**
     * the type of the icon has red dot
     */
    private var mIconRedDotMode: Int = 0

    /**
     * the type of the end icon red dot
     */
    private var mEndRedDotMode: Int = 0
    /**
     * Title applied by onBindViewHolder; it stays null until setTitle is called, and while it is
     * null the title view is left untouched.
     */
    private var mTitle: CharSequence? = null
    /**
     * Secondary text bound into the assignment view; an empty or null value hides that view.
     */
    var mAssignment: CharSequence? = null


    /**
     * Number handed to the end red dot on bind; changeEndRedDotNumberWithAnim also updates it, so
     * the next bind keeps the animated value.
     */
    private var mEndRedDotNum: Int = 0

    /**
     * radius of icon
     */
    private var radius: Int = 0

    /**
     * the min radius of icon
     */
    private var minRadius: Int = 0

    /**
     * the max radius of icon
     */
    private var maxRadius: Int = 0
    /**
     * the rectangle style of the preference
     */
    private var isGroupStyle: Boolean = false

    private var hasBorder: Boolean = false
    /**
     *whether the title has relevant icon
     */
    private var hasTitleIcon: Boolean = false

    /**
     * When true, the title is bound with a trailing red-dot image instead of plain text.
     */
    private var mHasRedDot = false

    /**
     * Red-dot view found on the last bind; it is null before the first bind, so showIconRedDot and
     * dismissIconRedDot return false until then.
     */
    private var iconRedDot: View? = null

    private var endRedDot: View? = null

    /**
     * display density used to scale the icon radius limits
     */
    private var scale: Float = 0.toFloat()

    /**
     * Start margin and diameter of the title red dot in pixels, read from dimension resources in
     * loadFromAttribute.
     */
    private var mRedDotMarginStart = 0
    private var mRedDotDiameter = 0


    /**
     * Loads attributes from style resource.
     *
     * @param context Context
     * @param a       TypedArray
     */
    open fun loadFromAttribute(context: Context, a: TypedArray) {
        // Group mode defaults to true when the attribute is absent; the other boolean flags
        // default to false.
        this.isGroupStyle = a.getBoolean(R.styleable.NearPreference_nxIsGroupMode, true)
        this.hasBorder = a.getBoolean(R.styleable.NearPreference_nxIsBorder, false)
        this.radius = a.getDimensionPixelSize(R.styleable.NearPreference_nxIconRadius, DEFAULT_RADIUS)
        this.scale = context.resources.displayMetrics.density
        // The radius limits scale with density relative to a density of 3: at density 2 they
        // become 14*2/3=9 and 36*2/3=24 pixels, and at density 3 they stay 14 and 36.
        this.minRadius = (MIN_RADIUS * scale / DEFAULT_SCALE).toInt()
        this.maxRadius = (MAX_RADIUS * scale / DEFAULT_SCALE).toInt()
        this.hasTitleIcon = a.getBoolean(R.styleable.NearPreference_nxHasTitleIcon, false)
        this.mAssignment = a.getText(R.styleable.NearPreference_nxAssignment)
        this.mIconStyle = a.getInt(R.styleable.NearPreference_nxIconStyle, ROUND)
        this.mIconRedDotMode = a.getInt(R.styleable.NearPreference_nxIconRedDotMode, 0)
        this.mEndRedDotMode = a.getInt(R.styleable.NearPreference_nxEndRedDotMode, 0)
        this.mEndRedDotNum = a.getInt(R.styleable.NearPreference_nxEndRedDotNum, 0)
        this.mHasRedDot = a.getBoolean(R.styleable.NearPreference_nxHasTitleRedDot, false)
        this.mRedDotDiameter = context.resources.getDimensionPixelOffset(R.dimen.nx_dot_diameter_small)
        this.mRedDotMarginStart = context.resources
            .getDimensionPixelOffset(R.dimen.nx_switch_preference_dot_margin_start)
    }

    open fun getIconStyle(): Int {
        return this.mIconStyle
    }

    abstract fun setHorizontalPadding(paddingStart: Int, paddingEnd: Int)

    /**
     * Empty by default; subclasses override it to read icon attributes.
     */
    open fun loadIcon(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

    }

    /**
     * Applies state in a fixed order: icon radius, assignment text, icon layout visibility, the
     * two red dots, and finally the title text.
     */
    open fun onBindViewHolder(preference: Preference, view: PreferenceViewHolder) {
        val imgLayout = view.findViewById(R.id.img_layout)
        this.iconRedDot = view.findViewById(R.id.img_red_dot)
        this.endRedDot = view.findViewById(R.id.jump_icon_red_dot)
        val icon = view.findViewById(android.R.id.icon)
        var assignment: View?
        if (icon != null && icon is NearRoundImageView) {
            val image = icon
            // A zero-height icon keeps the radius from attributes or from the previous bind;
            // otherwise the radius is recomputed from the drawable.
            if (image.height != NO_ICON_HEIGHT) {
                val drawable = image.drawable
                if (drawable != null) {
                    // The radius is a sixth of the drawable height, clamped to the scaled limits:
                    // at density 3 a 120 px drawable gives 20, while a 60 px one gives 10 and is
                    // raised to 14.
                    this.radius = drawable.intrinsicHeight / 6
                    if (this.radius < this.minRadius) {
                        this.radius = this.minRadius
                    } else if (this.radius > this.maxRadius) {
                        this.radius = this.maxRadius
                    }
                }
            }

            image.setHasBorder(this.hasBorder)
            image.setBorderRectRadius(this.radius)
            image.setType(this.mIconStyle)

        }

        assignment = view.findViewById(R.id.assignment)
        if (assignment != null && assignment is TextView) {
            val textView = assignment
            val assignmentText = this.mAssignment
            if (!TextUtils.isEmpty(assignmentText)) {
                textView.setText(assignmentText)
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }

        // The icon container follows the icon's visibility and is hidden when the row has no icon
        // view.
        imgLayout?.visibility = icon?.visibility ?: View.GONE

        if (iconRedDot is NearHintRedDot) {
            // Mode 0 hides the dot; any other mode is passed to the dot view, which is then shown.
            if (mIconRedDotMode != 0x00) {
                (iconRedDot as NearHintRedDot).setLaidOut()
                iconRedDot?.visibility = View.VISIBLE
                (iconRedDot as NearHintRedDot).setPointMode(mIconRedDotMode)
                iconRedDot?.invalidate()
            } else {
                iconRedDot?.visibility = View.GONE
            }
        }

        if (endRedDot is NearHintRedDot) {
            if (mEndRedDotMode != 0x00) {
                (endRedDot as NearHintRedDot).setLaidOut()
                endRedDot?.visibility = View.VISIBLE
                (endRedDot as NearHintRedDot).setPointMode(mEndRedDotMode)
                (endRedDot as NearHintRedDot).setPointNumber(mEndRedDotNum)
                endRedDot?.invalidate()
            } else {
                endRedDot?.visibility = View.GONE
            }
        }

        val title = view.findViewById(android.R.id.title)
        if (mTitle != null) {
            if (mHasRedDot) {
                // A space is appended so the red-dot image has one character to replace; the span
                // covers exactly that trailing index.
                val titleSpannable = SpannableString(mTitle!!.toString() + " ")
                val nearRedDotDrawable = NearRedDotDrawable(1,
                    0,
                    preference.context, RectF(
                        mRedDotMarginStart.toFloat(),
                        0f,
                        (mRedDotMarginStart + mRedDotDiameter).toFloat(),
                        mRedDotDiameter.toFloat()
                    ))
                if (title is TextView) {
                    // The bounds width is margin plus diameter, and the height is half the line
                    // height plus half the diameter, so a 40 px line with a 6 px dot gives 23 px.
                    // If the title view is not a TextView, no title is set at all.
                    nearRedDotDrawable.setBounds(0,
                        0,
                        mRedDotMarginStart + mRedDotDiameter,
                        title.lineHeight / 2 + mRedDotDiameter / 2)
                    val span: ImageSpan = ImageSpan(nearRedDotDrawable)
                    titleSpannable.setSpan(span,
                        mTitle!!.length,
                        mTitle!!.length + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    title.text = titleSpannable
                }
            } else if (title is TextView) {
                title.text = mTitle
            }
        }

    }

    var iconRedDotMode: Int
        get() = mIconRedDotMode
        set(mode) {
            this.mIconRedDotMode = mode
        }

    var endRedDotMode: Int
        get() = mEndRedDotMode
        set(mode) {
            this.mEndRedDotMode = mode
        }

    var endRedDotNum: Int
        get() = mEndRedDotNum
        set(num) {
            this.mEndRedDotNum = num
        }

    fun setHasRedDot(hasRedDot: Boolean) {
        this.mHasRedDot = hasRedDot
    }

    open fun setTitle(title: CharSequence?) {
        this.mTitle = title
    }

    open fun setPreferenceSubSummary(subSummary: String?) {}

    /**
     * set preference title color
     * @param titleColor
     */
    open fun setTitleColor(titleColor: ColorStateList) {

    }

    /**
     * Only CIRCLE (0) and ROUND (1) are accepted; any other value leaves the current style in
     * place and returns false.
     */
    open fun setIconStyle(style: Int): Boolean {
        var isFormatRight = false
        if (style == CIRCLE || style == ROUND) {
            this.mIconStyle = style
            isFormatRight = true
        }

        return isFormatRight
    }

    open fun hasTitleIcon(): Boolean {
        return this.hasTitleIcon
    }

    open fun setEndIcon(type: Int) {

    }

    open fun setItemBackgroundResource(@DrawableRes resId: Int) {

    }

    /**
     * Returns true only if the last bind found a NearHintRedDot for the icon dot; mIconRedDotMode
     * is left as is, so a later bind applies the stored mode again.
     */
    fun showIconRedDot(): Boolean {
        var show = false
        if (iconRedDot is NearHintRedDot) {
            (iconRedDot as NearHintRedDot).executeScaleAnim(true)
            show = true
        }

        return show
    }

    /**
     * Same contract as showIconRedDot, applied to the end red dot.
     */
    fun showEndRedDot(): Boolean {
        var show = false
        if (endRedDot is NearHintRedDot) {
            (endRedDot as NearHintRedDot).executeScaleAnim(true)
            show = true
        }
        return show
    }

    /**
     * Runs the scale animation with false; like the show methods, it needs a prior bind and
     * returns false otherwise.
     */
    fun dismissIconRedDot(): Boolean {
        var dismiss = false
        if (iconRedDot is NearHintRedDot) {
            (iconRedDot as NearHintRedDot).executeScaleAnim(false)
            dismiss = true
        }
        return dismiss
    }

    fun dismissEndRedDot(): Boolean {
        var dismiss = false
        if (endRedDot is NearHintRedDot) {
            (endRedDot as NearHintRedDot).executeScaleAnim(false)
            dismiss = true
        }
        return dismiss
    }

    /**
     * Without a bound NearHintRedDot the call is ignored, and the stored number stays unchanged.
     */
    fun changeEndRedDotNumberWithAnim(number: Int) {
        if (endRedDot is NearHintRedDot) {
            mEndRedDotNum = number
            (endRedDot as NearHintRedDot).changePointNumber(number)
        }
    }

    /**
     * Obtains the NearPreference attributes, passes them to the TypedArray overload and then
     * recycles the array, so that overload must not keep the TypedArray.
     */
    open fun loadFromAttribute(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, defStyleRes)
        loadFromAttribute(context, a)
        a.recycle()
    }

    /**
     * DEFAULT_RADIUS is used unscaled as the attribute fallback, while MIN_RADIUS and MAX_RADIUS
     * are scaled by density divided by DEFAULT_SCALE.
     */
    companion object {

        /**
         *  the style of the circle icon
         */
        private const val CIRCLE = 0

        /**
         * the style of the round icon
         */
        private const val ROUND = 1

        /**
         * to scale a value to shrink center
         */
        private const val DEFAULT_SCALE = 3

        /**
         * The icon has neither radius nor width
         */
        private const val NO_ICON_HEIGHT = 0

        /**
         * the round image default radius
         */
        private const val DEFAULT_RADIUS = 14

        /**
         * the round image min radius
         */
        private const val MIN_RADIUS = 14

        /**
         * the round image max radius
         */
        private const val MAX_RADIUS = 36
    }

}
