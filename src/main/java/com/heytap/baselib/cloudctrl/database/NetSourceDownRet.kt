/*
 * Download outcome: signature validity, the verified payload's path, and its config item.
 */
package com.heytap.baselib.cloudctrl.database

import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem

data class NetSourceDownRet(
    val isDataValid: Boolean = false,
    val tempConfigFile: String? = "",
    val updateConfig: UpdateConfigItem
)
