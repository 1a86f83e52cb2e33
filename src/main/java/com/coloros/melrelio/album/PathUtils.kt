package com.coloros.melrelio.album

fun String.fileName(): String {
    // The part after the last slash: "a/b/c.jpg" gives "c.jpg".
    return if (this.contains("/")) this.substring(this.lastIndexOf("/") + 1) else this
}

fun String.fileExtension(): String {
    val name = this.fileName()
    // First dot wins: "x.tar.gz" gives "tar.gz"; no dot returns the name.
    return if (name.contains(".")) name.substring(name.indexOf(".") + 1) else name
}
