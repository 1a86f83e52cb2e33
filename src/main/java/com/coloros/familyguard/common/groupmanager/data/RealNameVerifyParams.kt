/*
 * Plain holder for a real-name check: name, ID number and brand.
 */
package com.coloros.familyguard.common.groupmanager.data

class RealNameVerifyParams(
    val userRealName: String,
    val userIdNumber: String,
    val brand: String
)
