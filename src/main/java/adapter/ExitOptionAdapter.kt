/*
 * Backs a list with one centred, padded TextView per option string, styled by the styles entry at
 * the same position; item ids are the positions.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * The options of the exit-family sheet: one centred row per option, each in its own text style.
 */
class ExitOptionAdapter(
    private val context: Context,
    private val options: Array<String>,
    private val styles: IntArray,
) : BaseAdapter() {

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): Any = options[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled TextView; a new row gets 16 dp padding, e.g. 48 px per side at density
        // 3.0.
        val view = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        view.text = options[position]
        // Rows past the end of styles get no call, so they keep the appearance their view already
        // has.
        styles.getOrNull(position)?.let { TextViewCompat.setTextAppearance(view, it) }
        return view
    }
}
