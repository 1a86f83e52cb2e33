/*
 * Exposes persisted account values as delegated properties, each backed by a SharePreference with
 * its own key and an empty-string default.
 */
package com.coloros.sharescreen.request

import com.coloros.sharescreen.common.utils.SharePreference

/**
 * 持久化保存的账号相关数据
 */
object SharePrefStore {
    private val duidPref = SharePreference("sp_duid", "")
    private val regIdPref = SharePreference("sp_reg_id", "")
    private val tokenPref = SharePreference("sp_token", "")
    private val srcMobilePref = SharePreference("sp_src_mobile", "")
    var spDuid by duidPref
    private var spRegId by regIdPref
    var spSrcMobile by srcMobilePref
    var spToken by tokenPref
}
