/*
 * Shows a footer row whose text is set each time the row is bound. One of two MemberStrings
 * entries is chosen by OsUtils.isOplusDevice.
 */
package com.coloros.melrelio.member.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.MemberViewIds

class ShareDataFooterPreference : Preference {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // The bound layout must contain a TextView with the footerText id, or the cast fails. When
        // isOplusDevice is true the footerTextOplus string is used; otherwise footerTextDefault.
        if (holder != null) {
            (holder.itemView.findViewById<TextView>(MemberViewIds.footerText) as TextView).text =
                context.getString(if (OsUtils.isOplusDevice) MemberStrings.footerTextOplus else MemberStrings.footerTextDefault)
        }
    }

    companion object
}
