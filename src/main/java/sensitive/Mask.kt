package sensitive

/**
 * Masks a value for logs: the first and last character stay, the ones between become '*'.
 * Null or empty text stays as it is.
 */
fun maskText(text: String?): String? {
    if (text == null || text.length <= 2) return text
    return text.first() + "*".repeat(text.length - 2) + text.last()
}

fun maskNumber(number: Number?): String? = maskText(number?.toString())
