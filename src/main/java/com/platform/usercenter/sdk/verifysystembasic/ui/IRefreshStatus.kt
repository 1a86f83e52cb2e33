/*
 * Callback through which a screen receives VerifySysProgressBean progress updates.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

interface IRefreshStatus {

    fun change(status: VerifySysProgressBean)
}
