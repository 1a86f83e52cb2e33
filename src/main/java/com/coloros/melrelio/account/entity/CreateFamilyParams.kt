/*
 * Wraps only the name chosen for a new family group.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/*
 * 创建家庭组的参数
 */
@Keep
class CreateFamilyParams(familyName: String) {

    val familyName = familyName
}
