/*
 * Wraps RsaEncryptor.encryptData for strings and numbers; only a null String yields null.
 */
@file:JvmName("SensitiveDataKt")

package app.util

fun encryptInteger(i: Int?): String? = encryptString(i.toString())

fun encryptLong(l: Long?): String? = encryptString(l.toString())

fun encryptString(s: String?): String? =
    if (s == null) null else RsaEncryptor.encryptData(s)
