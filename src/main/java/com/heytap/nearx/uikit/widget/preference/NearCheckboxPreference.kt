/*
 * Adds horizontal padding control to a standard checkbox preference by handing work to a
 * NearPreferenceDelegate. The delegate reads this preference's attributes once at construction and
 * is called again at every bind, after the base class has bound the row.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate

/**
 * 支持边距设置的CheckBoxPreference
 */
open class NearCheckboxPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearCheckBoxPreferenceStyle
) : CheckBoxPreference(context, attrs, defStyleAttr) {
    private val mProxy: NearPreferenceDelegate =
        Delegates.createNearPreferenceDelegateDelegate()

    init {
        mProxy.loadFromAttribute(context, attrs, defStyleAttr, 0)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Runs after super so the delegate acts on views the checkbox base class has already
        // bound.
        mProxy.onBindViewHolder(this, holder)
    }

    /**
     * 设置左右间距
     *
     * @param paddingStart
     * @param paddingEnd
     */
    fun setHorizontalPadding(paddingStart: Int,paddingEnd: Int) {
        mProxy.setHorizontalPadding(paddingStart,paddingEnd)
    }
}
