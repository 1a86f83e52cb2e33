/*
 * Row view for a permission path hint. It reads a title and a path format string from XML
 * attributes when it is constructed. Once the row finishes inflating, it inflates its own child
 * layout and fills the two text views, putting the family app name into the path format.
 */
package com.coloros.familyguard.member.assistant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.StyleableIds

class PermissionPathItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val title: String?
    private val pathFormat: String?

    init {
        // The typed array is recycled right after both strings are read, so no later code depends
        // on it.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.switchAttrIds, defStyleAttr, 0)
        title = a.getString(StyleableIds.switchOffIndex)
        pathFormat = a.getString(StyleableIds.switchOnIndex)
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(LayoutIds.permissionPathItem, this, true)
        findViewById<TextView>(MemberViewIds.pathTitle)?.text = title
        // The path text is a format string filled with the app name
        pathFormat?.let { value ->
            findViewById<TextView>(MemberViewIds.pathContent)?.let {
                it.text = String.format(value, getFamilyAppName(context))
            }
        }
    }
}
