/*
 * Error code constants, visible from Java as static fields of VerifySysBasicViewModelKt.
 */
@file:JvmName("VerifySysBasicViewModelKt")

package com.platform.usercenter.sdk.verifysystembasic.viewmodel

const val ERROR_CODE_11205 = 11205

const val ERROR_CODE_11207 = 11207

const val ERROR_CODE_1117001 = 1117001
