/*
 * Supplies package names, an intent action, an extra key and provider-related names, none of them
 * stored as plain text. Each getter passes a fixed encoded string to
 * UCCommonXor8Provider.getNormalStrByDecryptXOR8 on every read, and nothing is cached. ApkInfoUtil
 * uses the package names to look for installed account apps, and it uses extraNameAppInfoXor8 as
 * the key for the app-info JSON.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.provider.UCCommonXor8Provider

@Keep
object ConstantProvider {

    val extraNameAppInfoXor8: String?
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("mp|ziWik|agfWixxafngWcmq")

    val verifyActionStr: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&xdi|ngze&}{mzkmf|mz&{inm&kgf|iafmz")

    @JvmStatic
    val providerNameAppCodXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("ixxKglm")

    @JvmStatic
    val providerSecreXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("{mkzmCmq")


    val htPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&`mq|ix&}{mzkmf|mz")


    val redPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&`mq|ix&~ax")

    val packageNameNewUserCenterXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxd}{&~ax")

    val greenPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxxg&}{mzkmf|mz")

}
