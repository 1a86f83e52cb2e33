/*
 * Module-internal helper that only forwards to the cloud configuration fetch.
 */
package com.coloros.sharescreen.connecting.initiator.view

import com.coloros.sharescreen.request.RequestWrapper

/**
 * Summary: onResume 时拉取云控信息
 */
internal fun requestCloudConfig() {
    RequestWrapper.getCloudConfig()
}
