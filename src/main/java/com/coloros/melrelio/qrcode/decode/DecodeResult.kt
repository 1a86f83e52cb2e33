/*
 * Mutable decode outcome holding a status code, the decoded text and the mode.
 */
package com.coloros.melrelio.qrcode.decode

data class DecodeResult(var code: Int = 0,
                        var result: String = "", val type: Int = 2)
