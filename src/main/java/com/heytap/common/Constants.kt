/*
 * Holds four fixed byte arrays in a companion object, shared as constants by other code.
 */
package com.heytap.common

class Constants{
    companion object{
        val OS_NAME= byteArrayOf(67, 111, 108, 111, 114, 79, 83)
        val WHO_IS_YOUR_CAPITAL= byteArrayOf(79, 80, 80, 79)
        val WHO_IS_YOUR_LOWER= byteArrayOf(111, 112, 112, 111)
        val PBRAND_MANUFACTUBER= byteArrayOf(111, 110, 101, 112, 108, 117, 115)
    }
}
