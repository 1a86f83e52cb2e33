/*
 * Wraps a single nullable family ID for requests keyed by family.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/*
 * 根据群ID做业务通用参数
 */
@Keep
class CommonFamilyIdParams(familyId: Long?) {

    val familyId = familyId
}
