/*
 * Holds a text tag with optional font and background colour strings, stored as given without
 * parsing, plus equality, hashing and a string form written by hand.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class TagInfoVO(
    var text: String,
    var fontColor: String?,
    var backgroundColor: String?,
) {
    /**
     * Compares text first, then each colour; a null colour matches only another null.
     */
    override fun equals(other: Any?) =
        if (this === other) {
            true
        } else {
            if (other !is TagInfoVO) {
                false
            } else {
                when {
                    this.text != other.text -> false
                    this.fontColor != other.fontColor -> false
                    this.backgroundColor != other.backgroundColor -> false
                    else -> true
                }
            }
        }

    /**
     * For a tag with both colours null, the hash is 31 * 31 * text.hashCode(), because each null
     * step adds 0.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TagInfoVO(text=$text, fontColor=$fontColor, backgroundColor=$backgroundColor)"
    }
}
