/*
 * Holds one header-name string constant that is inlined at compile time.
 */
package com.heytap.common

/**
 * 返回值公用的部分
 */
internal interface HttpHeaderField {
    companion object {
        const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"
    }
}
