/*
 * Holds the log tag that VerifySysBasicWebExtFragment passes to its log calls.
 */
@file:JvmName("VerifySysBasicWebExtFragmentKt")

package com.platform.usercenter.sdk.verifysystembasic.ui.webview

const val TAG = "VerifySysBasicWebExtFragment"
