/*
 * Shows a switch preference whose row, summary links and switch widget stay in step with the
 * stored checked state. Extra settings such as the red dot, padding and background are forwarded
 * to a NearPreferenceDelegate, which is loaded from attributes at construction and joins each
 * bind. Tactile feedback and the bar color are kept in fields and applied to the NearSwitch on
 * each bind. Widget toggles pass through Listener, which asks the preference change listener
 * before it commits or reverts.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.NearImageSpan
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate
import com.heytap.nearx.uikit.log.NearLog
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.widget.NearSwitch

open class NearSwitchPreference @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearSwitchPreferenceStyle
) : SwitchPreference(context, attrs, defStyleAttr) {

    /**
     * Filled from the XML attributes in init, then given the bound holder on every
     * onBindViewHolder call.
     */
    private var proxy: NearPreferenceDelegate = Delegates.createNearPreferenceDelegateDelegate()

    /**
     * Holds the most recently bound NearSwitch and stays null until a bind finds one;
     * setTactileFeedbackEnabled uses it to apply the flag at once.
     */
    private var nearSwitch: NearSwitch? = null

    private var mTitle: CharSequence? = null
    private var tactileFeedbackEnabled: Boolean = false

    /**
     * -1 means unset, and only other values are pushed to the switch bar at bind time.
     */
    @ColorInt
    private var mSwitchBarCheckedColor: Int = -1
    @ColorInt
    private var mItemBackgroundColor: Int = 0

    private val listener = Listener()

    init {
        // With a null context, attributes are not loaded and the delegate keeps its initial state.
        if (context != null) {
            try {
                proxy.loadFromAttribute(context, attrs, defStyleAttr, 0)
                proxy.setTitle(title)
            } catch (e: Exception) {
                NearLog.e("NearSwitchPreference", e)
            }
        }
    }

    /**
     * Told about each widget toggle, receiving the state the widget ends up in, whether the change
     * was accepted or reverted.
     */
    private var checkedStateChangeListener: OnCheckedStateChangeListener? = null


    override fun onBindViewHolder(view: PreferenceViewHolder) {

        // 查找id为android:id/summary的TextView
        val summaryView = view.findViewById(android.R.id.summary)
        if (summaryView is TextView) {
            // 设置触摸监听器
            summaryView.setOnTouchListener(object : View.OnTouchListener {
                // Blocking parent interception from down to up keeps a scrolling parent from
                // taking the gesture, so link spans can receive it; returning false lets the
                // TextView still handle the event.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // 通知父视图不要拦截触摸事件
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        // 通知父视图不要拦截触摸事件
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        // 允许父视图拦截触摸事件
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return false
                }
            })
        }

        if (summaryView is TextView) {
            summaryView.movementMethod = LinkMovementMethod.getInstance()
        }

        val widget = view.findViewById(R.id.switchWidget)
        val isCheckable = widget is Checkable
        if (widget is Checkable) {
            if (widget is CompoundButton) {
                // The listener is detached first, so syncing the widget to the stored value does
                // not run Listener and trigger the change listener again.
                widget.setOnCheckedChangeListener(null)
            }
            widget.isChecked = isChecked
            if (widget is CompoundButton) {
                if (widget is NearSwitch) {
                    nearSwitch = widget
                    nearSwitch!!.setLaidOut()
                    nearSwitch?.setTactileFeedbackEnabled(tactileFeedbackEnabled)
                    if (mSwitchBarCheckedColor != -1) {
                        // Only applied while binding, so a color set after a bind shows up on the
                        // next bind.
                        nearSwitch?.setBarCheckedColor(mSwitchBarCheckedColor)
                    }
                }
                widget.setOnCheckedChangeListener(listener)
            }
        }

        // The delegate binds before super, and the icon step reads the title text only after both
        // have set it.
        proxy.onBindViewHolder(this, view)
        super.onBindViewHolder(view)

        // 在标题末尾追加信息图标
        if (proxy.hasTitleIcon()) {
            val titleView = view.findViewById(android.R.id.title)
            if (titleView is TextView) {
                // Two spaces are appended and the span covers only the last one, which leaves one
                // space as a gap; for example, "Wi-Fi" becomes 7 characters and the icon takes
                // index 6 to 7.
                val text = titleView.text.toString() + "  "
                val ssb = SpannableString(text)
                val drawable = NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_ic_info)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    ssb.setSpan(NearImageSpan(drawable), text.length - 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // If the drawable is null, the title still gets the two trailing spaces but no
                // icon.
                titleView.text = ssb
            }
        }

        // Flipping a CompoundButton fires Listener, so a row click follows the same accept or
        // revert path as a direct tap; a Checkable that is not a CompoundButton only changes
        // visually.
        if (isCheckable) {
            // 点击整行时切换开关状态
            view.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    (widget as Checkable).isChecked = !(widget as Checkable).isChecked
                }
            })
        }

    }


    fun setHasRedDot(b: Boolean) {
        proxy.setHasRedDot(b)
        // notifyChanged asks for a rebind so the delegate's new state reaches the row.
        notifyChanged()
    }

    fun setHorizontalPadding(padding: Int, type: Int) {
        proxy.setHorizontalPadding(padding, type)
        notifyChanged()
    }

    fun setTactileFeedbackEnabled(tactileFeedbackEnabled: Boolean) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled
        if (nearSwitch != null) {
            nearSwitch!!.setTactileFeedbackEnabled(tactileFeedbackEnabled)
        }
    }


    fun setItemBackgroundResource(@DrawableRes background: Int) {
        // Unlike the setters above, this does not call notifyChanged, so the change waits for the
        // next bind.
        proxy.setItemBackgroundResource(background)
    }


    fun setOnCheckedStateChangeListener(listener: OnCheckedStateChangeListener) {
        checkedStateChangeListener = listener
    }

    fun setSwitchBarCheckedColor(@ColorInt mSwitchBarCheckedColor: Int) {
        this.mSwitchBarCheckedColor = mSwitchBarCheckedColor
    }

    interface OnCheckedStateChangeListener {
        /**
         * Called when the checked state of the compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }


    private inner class Listener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // If the preference change listener rejects the value, the widget is set back with
            // Listener detached to avoid re-entry, and the stored value stays as it was. For
            // example, a rejected switch-on sets the widget off and reports false.
            if (!callChangeListener(isChecked)) {
                buttonView.setOnCheckedChangeListener(null)
                buttonView.isChecked = !isChecked
                buttonView.setOnCheckedChangeListener(this)
                if (checkedStateChangeListener != null) {
                    checkedStateChangeListener!!.onCheckedChanged(buttonView, !isChecked)
                }
            } else {
                // Accepted values are stored through SwitchPreference before the external listener
                // hears about them.
                this@NearSwitchPreference.setChecked(isChecked)
                if (checkedStateChangeListener != null) {
                    checkedStateChangeListener!!.onCheckedChanged(buttonView, isChecked)
                }
            }
        }

    }
}
