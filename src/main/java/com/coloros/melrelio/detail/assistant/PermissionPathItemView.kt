/*
 * Compound LinearLayout that reads its title and description text from XML attributes when it is
 * constructed. Once inflation finishes, it inflates its own row layout into itself and copies the
 * two strings into the title and desc TextViews.
 */
package com.coloros.melrelio.detail.assistant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.melrelio.R

class PermissionPathItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var title: String? = null
    private var description: String? = null

    init {
        // Attributes are read in init, before the row views exist, so they are kept in fields
        // until onFinishInflate, and recycle releases the typed array.
        context.obtainStyledAttributes(attrs, R.styleable.PermissionPathItemView, defStyleAttr, 0).run {
            // styleable indices: 1 = title, 0 = description
            title = getString(1)
            description = getString(0)
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs only when the view is inflated from XML, and the ?. calls skip a TextView
        // whose id is absent.
        LayoutInflater.from(context).inflate(R.layout.assistant_permission_path_item, this, true)
        findViewById<TextView>(R.id.title)?.text = title
        findViewById<TextView>(R.id.desc)?.text = description
    }
}
