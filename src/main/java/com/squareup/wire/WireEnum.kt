package com.squareup.wire

/**
 * j_2 maps this integer back to a constant through the enum's static fromValue method.
 */
interface WireEnum {
    /**
     * Returns the constant's assigned integer value.
     */
    val value: Int
}
