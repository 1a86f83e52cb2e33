/*
 * Wraps a single family id, which defaults to zero when not given.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
class LoginOutParams(val familyId: Long = 0L)
