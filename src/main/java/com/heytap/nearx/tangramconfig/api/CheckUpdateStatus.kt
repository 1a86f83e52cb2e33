/*
 * Two start modes for an update check: StartImmediately and StartDiscretely.
 */
package com.heytap.nearx.tangramconfig.api

enum class CheckUpdateStatus {
    StartImmediately,
    StartDiscretely
}
