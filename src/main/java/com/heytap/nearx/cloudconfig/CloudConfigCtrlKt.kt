/*
 * Treats DEV and TEST as debug environments and every other Env as not.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.baselib.cloudctrl.Env

fun Env.isDebug() = when(this) {
    Env.DEV, Env.TEST -> true
    else -> false
}
