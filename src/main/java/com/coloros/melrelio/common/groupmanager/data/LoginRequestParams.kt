/*
 * Gathers the fields of a login request; every parameter except vaId has a default, so a caller
 * can pass only vaId.
 */
package com.coloros.melrelio.common.groupmanager.data

import com.coloros.melrelio.common.utils.AccountUtils

/**
 * The osVersion default is evaluated again on each construction that omits it, by converting
 * AccountUtils.getOsVersionCode() to a string.
 */
class LoginRequestParams(phone: String? = null, pushRegId: String = "123456",
                         mapProvider: Int = 2, otaVersion: String = "11.1",
                         appVersion: String = "3.0.0", usableContent: Int = 3,
                         vaId: String, osVersion: String? = AccountUtils.getOsVersionCode().toString()) {
    var phone: String? = phone
    val pushRegId: String = pushRegId
    val mapProvider: Int = mapProvider
    var otaVersion: String = otaVersion
    var appVersion: String = appVersion
    var usableContent: Int = usableContent
    var vaId: String = vaId
    var osVersion: String? = osVersion
}
