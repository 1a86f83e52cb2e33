package util

import app.util.encryptString as encrypt

/**
 * The callers' name for app.util.encryptString, called both ways: encryptString(s) and
 * s.encryptString(). Null stays null.
 */
fun encryptString(s: String?): String? = encrypt(s)

@JvmName("encryptStringOf")
fun String?.encryptString(): String? = encrypt(this)
