/*
 * Caps an EditText's content at maxLength UTF-16 chars by trimming each edit before the framework
 * applies it. installFilter replaces the field's whole filter array with this single filter. Each
 * insert keeps only as much text as fits once the replaced range is taken out, and the cut never
 * leaves a lone high surrogate.
 */
package app.poplist

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.annotation.StringRes
import com.coloros.melrelio.common.log.AppLog

class LengthLimitFilter private constructor(
        private val context: Context,
        private val maxLength: Int,
        @param:StringRes
        private val limitMessageRes: Int
) : InputFilter {

    companion object {
        fun installFilter(editText: EditText?, maxLength: Int, @StringRes limitMessageRes: Int) {
            if (editText != null) {
                editText.filters = arrayOf<InputFilter>(LengthLimitFilter(editText.context, maxLength, limitMessageRes))
            }
        }
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Room left after taking out the replaced range. For example, with maxLength 10, dest
        // length 8 and 2 chars being replaced, keep = 10 - (8 - 2) = 4.
        val keep = maxLength - ((dest?.length ?: 0) - (dend - dstart))
        val sourceText = source ?: return null

        return when {
            keep <= 0 -> {
                AppLog.d("LocalLengthFilter", "LocalLengthFilter: ReachTextLimit 1.")
                ""
            }
            // Returning null tells the framework to accept source unchanged, while returning ""
            // rejects it entirely.
            keep >= end - start -> null // keep original
            else -> {
                var i = keep + start
                // Do not cut a surrogate pair in half
                if (Character.isHighSurrogate(sourceText[i - 1]) && --i == start) {
                    AppLog.d("LocalLengthFilter", "LocalLengthFilter: ReachTextLimit 2.")
                    ""
                } else {
                    AppLog.d("LocalLengthFilter", "LocalLengthFilter: ReachTextLimit 3.")
                    sourceText.subSequence(start, i)
                }
            }
        }
    }
}
