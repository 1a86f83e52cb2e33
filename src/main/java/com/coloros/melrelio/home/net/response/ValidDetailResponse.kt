/*
 * Wraps a list of GuardianValid records, each naming a guardian, an observer and a client by user
 * id and username.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class ValidDetailResponse (
    val validDetailList: List<GuardianValid>
){
    @Keep
    data class GuardianValid(
        var guardianUserId: String,
        var guardianUsername: String,
        var observerUserId: String,
        var observerUsername: String,
        var clientUserId: String,
        var clientUsername: String,
    )
}
