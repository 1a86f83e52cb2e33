package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

/**
 * Log tag for messages written from this file.
 */
private const val TAG = "CompleteStrategy"
