package com.heytap.baselib.cloudctrl

/**
 * Only DEV and TEST count as debug; RELEASE returns false.
 */
fun Env.isDebug(): Boolean = when (this) {
    Env.DEV, Env.TEST -> true
    else -> false
}
