/*
 * A preference row that shows a version string and passes a long-click listener to one TextView in
 * its layout. The text and the listener are both kept in fields and copied onto the view on every
 * bind, so values given before the row is shown still take effect. The bound view is cached so
 * that a listener set later can reach it without waiting for a rebind.
 */
package com.coloros.melrelio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.R
import com.garberex.appcompat.preference.COUIPreference

class AppInfoPreference: COUIPreference {
    /**
     * Read only in onBindViewHolder, so a new value set after binding shows only once the row is
     * bound again.
     */
    var versionText: String? = null
    /**
     * Null until the first bind; after that it holds the view from the latest bind.
     */
    private var versionView: TextView? = null
    private var versionLongClickListener: View.OnLongClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The hard cast throws if the bound layout has no view with this id.
        versionView = holder.findViewById(R.id.setting_about_info_version) as TextView
        versionView?.text = versionText
        versionView?.setOnLongClickListener(versionLongClickListener)
    }

    fun setVersionLongClickListener(listener: View.OnLongClickListener) {
        // If the row is bound, the listener goes straight to the view; it is always kept and
        // applied at the next bind.
        versionLongClickListener = listener
        versionView?.setOnLongClickListener(listener)
    }
}
