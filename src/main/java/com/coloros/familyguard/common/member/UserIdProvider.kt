/*
 * Declares one read-only string uid that implementers must supply.
 */
package com.coloros.familyguard.common.member

interface UserIdProvider {

    val uid: String
}
