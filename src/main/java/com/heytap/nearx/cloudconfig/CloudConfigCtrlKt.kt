package com.heytap.nearx.cloudconfig

/**
 * Only DEV and TEST count as debug; every other Env gives false.
 */
fun Env.isDebug() = when(this) {
    Env.DEV, Env.TEST -> true
    else -> false
}
