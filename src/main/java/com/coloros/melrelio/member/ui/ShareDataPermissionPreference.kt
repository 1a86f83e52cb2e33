/*
 * Shows a permission row whose description text is set each time the row is bound. The text comes
 * from the getStringWithAppName extension applied to MemberStrings.permissionDescription.
 */
package com.coloros.melrelio.member.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.MemberViewIds

class ShareDataPermissionPreference : Preference {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // The bound layout must contain a TextView with the permissionText id, or the cast fails.
        // The text is set again on every bind, so reused views always show it.
        if (holder != null) {
            (holder.itemView.findViewById<TextView>(MemberViewIds.permissionText) as TextView).text = context.getStringWithAppName(MemberStrings.permissionDescription)
        }
    }

    companion object
}
