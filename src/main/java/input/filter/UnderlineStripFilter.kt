/*
 * Copies the inserted text together with its spans and removes only the UnderlineSpan instances,
 * leaving every other span in place. It always returns that new copy rather than null, so the
 * framework inserts the filtered copy.
 */
package input.filter

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import com.coloros.melrelio.common.log.AppLog

/**
 * an [InputFilter] to remove "association menu"
 *
 * only strip underline span and skip other(fore ground or emoj span)
 */
class UnderlineStripFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val spannableString = SpannableString(source?.subSequence(start, end))
        // Asking for Any::class fetches every span, so the loop below picks out underlines by type
        // check.
        val spans = spannableString.getSpans(0, spannableString.length, Any::class.java)
        if (spans != null) {
            for (span in spans) {
                //strip underline span
                if (span is UnderlineSpan) {
                    // These locals shadow the start and end parameters and are used only in the
                    // log line.
                    val start = spannableString.getSpanStart(span)
                    val end = spannableString.getSpanEnd(span)
                    AppLog.d("ForbidAssociateFilter", "edit sapn:$span $start $end")
                    spannableString.removeSpan(span)
                }
            }
        }
        return spannableString
    }
}
