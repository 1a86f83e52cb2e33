/*
 * Computes a request signature: parameters sorted by key with empty names or values dropped,
 * joined as key=value&..., then app secret and timestamp appended and hashed with sha256Hex.
 */
package com.coloros.sharescreen.request.config

import android.text.TextUtils
import crypto.Md5Helper

/**
 * description：Signature Builder
 */
object SignatureUtils {

    /**
     * sort by key, join non-empty pairs as key=value&...
     */
    private fun joinParams(map: Map<String, String>): String {
        val builder = StringBuilder()
        map.toList().sortedWith(PairKeyComparator()).forEach {
            val name = it.first
            val value = it.second
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                builder.append(name)
                builder.append("=")
                builder.append(value)
                builder.append("&")
            }
        }
        var body = builder.toString()
        if (body.isNotEmpty()) {
            // Removes the trailing &; for an empty map or all-empty pairs the body stays empty and
            // only secret plus timestamp is hashed.
            body = body.substring(0, body.length - 1)
        }
        return body
    }

    fun sign(mapNew: Map<String, String>, timestamp: Int): String {
        // For {b=2, a=1} and timestamp 100 the hashed input is a=1&b=2 followed by the secret and
        // then 100.
        val codeResult = joinParams(mapNew) + NetBuild.getInstance().appSecret + timestamp
        return Md5Helper.sha256Hex(codeResult)
    }

    private class PairKeyComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val key1: String = (o1 as Pair<String, String>).first
            val key2: String = (o2 as Pair<String, String>).first
            return compareValues(key1, key2)
        }
    }
}
