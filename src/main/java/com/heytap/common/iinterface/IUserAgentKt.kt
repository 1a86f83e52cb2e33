/*
 * Extension helpers that store and read the user agent through HeyCenter's component registry,
 * using IUserAgent as the key.
 */
package com.heytap.common.iinterface

import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Null-safe: it yields null if either the receiver or the component it looks up is null.
 */
fun HeyCenter?.defaultUserAgent(): String? {
    return this?.getComponent(IUserAgent::class.java)?.userAgent()
}

fun HeyCenter.setDefaultUserAgent(userAgent: String) {
    // The anonymous object captures userAgent, so every later call returns that same string.
    regComponent(IUserAgent::class.java, object : IUserAgent {
        override fun userAgent(): String {
            return userAgent
        }

    })
}
