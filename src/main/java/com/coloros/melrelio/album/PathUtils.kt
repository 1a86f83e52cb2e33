package com.coloros.melrelio.album

fun String.fileName(): String {
    // Splits at the first slash: "a/b/c.jpg" gives "b/c.jpg".
    return if (this.contains("/")) this.substring(this.indexOf("/") + 1) else this
}

fun String.fileExtension(): String {
    val name = this.fileName()
    // First dot wins: "x.tar.gz" gives "tar.gz"; no dot returns the name.
    return if (name.contains(".")) name.substring(name.indexOf(".") + 1) else name
}
