/*
 * Turns plain text into a SpannableStringBuilder in which the given substrings become clickable,
 * each tied by list index to a callback.
 */
package com.coloros.melrelio.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import span.ClickableLinkSpan

object LinkSpanUtil {

    @JvmStatic
    fun buildClickableText(
        context: Context,
        fullText: String,
        linkTexts: List<String>?,
        onLinkClickListeners: List<LinkClickListener>?
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(fullText)

        // Only the first occurrence of each link text gets a span, and each one must occur in
        // fullText: a missing one gives start -1, which setSpan rejects. Listeners match by index,
        // so listener i handles linkTexts[i].
        linkTexts?.forEachIndexed { index, linkText ->
            val start = fullText.indexOf(linkText)
            val end = start + linkText.length

            builder.setSpan(object : ClickableLinkSpan(context) {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    onLinkClickListeners?.get(index)?.onLinkClick()
                }
            }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    interface LinkClickListener {
        fun onLinkClick()
    }
}
