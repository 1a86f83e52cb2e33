/*
 * Single MemberInfo instance holding "add"; every other argument is null, false or zero.
 */
package com.coloros.melrelio.home

object AddMemberInfo : MemberInfo(null, null, "add", null, null, false, false, false, false, false, null, 0, 0, 0)
