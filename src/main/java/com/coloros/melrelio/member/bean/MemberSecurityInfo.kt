/*
 * Holds a member's origin info plus two optional URLs, both null by default.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.coloros.familyguard.map.network.MemberOriginInfo

@Keep
data class MemberSecurityInfo(
  var originInfo: MemberOriginInfo,
  var securityHomeUrl: String? = null,
  var securityAllUrl: String? = null
)
