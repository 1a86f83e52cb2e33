/*
 * Single MemberInfo instance holding "showAll"; every other argument is null, false or zero.
 */
package com.coloros.melrelio.home

object ShowAllMemberInfo : MemberInfo(null, null, "showAll", null, null, false, false, false, false, false, null, 0, 0, 0)
