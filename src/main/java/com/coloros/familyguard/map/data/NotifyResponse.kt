package com.coloros.familyguard.map.data

/**
 * The outcome of asking a member to turn a permission on: code 0 sent, 1 a countdown still runs
 * (remainTime millis left), -1 or a server code otherwise.
 */
data class NotifyResponse(var code: Int, var remainTime: Long = -1L)
