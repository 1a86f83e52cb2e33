/*
 * Builds an area's check-update URL from host(), keeping a %s placeholder for later formatting.
 */
package com.heytap.nearx.tangramconfig.api

fun AreaCode.areaUrl() = "${host()}/v5/sdk/%scheckUpdate"
