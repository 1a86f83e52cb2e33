package input.filter

import android.text.InputFilter
import android.text.Spanned

class WhitespaceTrimFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // first char not a whitespace allow input only when or we need to trim it.
        return if (dstart == 0) {
            val trimmedSource = source?.trim()
            // Null keeps the edit as typed. Otherwise, text inserted at position 0 loses both
            // leading and trailing whitespace.
            if (source == trimmedSource) {
                null
            } else trimmedSource
        } else null
    }
}
