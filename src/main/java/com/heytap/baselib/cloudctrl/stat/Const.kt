/*
 * Holds fixed statistics codes: category and event ids, an app id, a file suffix, two config-type
 * flags, and step numbers 0 through 4 running from download to done.
 */
package com.heytap.baselib.cloudctrl.stat

object Const {
    const val CATEGORY_STAT: String = "10010"
    const val EVENT_STAT = "10011"

    const val TYPE_FILE_SUFFIX : String = ".fc"
    const val APP_ID: Int = 20246

    const val STEP_DOWNLOAD: Int = 0x00

    const val STEP_VERIFY: Int = 0x01

    const val STEP_UNZIP: Int = 0x02

    const val STEP_READ: Int = 0x03

    const val STEP_DONE: Int = 0x04

    const val CONFIG_TYPE_DATABASE: Int = 0x01

    const val CONFIG_TYPE_FILE: Int = 0x02
}
