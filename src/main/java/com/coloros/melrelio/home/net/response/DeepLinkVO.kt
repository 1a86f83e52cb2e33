/*
 * Carries an app's deep link and package name, plus optional fallback web and download links.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

/**
 * @Desc 应用安装后跳转的deepLink
 */
@Keep
data class DeepLinkVO(var url: String,//应用的deepLink
                      var packageName: String,//应用的包名
                      var backupH5Url: String?,//跳转重定向的H5链接
                      var downloadUrl: String? //应用下载链接
                      ) {
    /**
     * Builds a single-line text of all four fields, where a null optional link shows as null.
     */
    override fun toString(): String {
        return "DeepLinkVO[url = $url, packageName = $packageName, backupH5Url = $backupH5Url, downloadUrl = $downloadUrl]"
    }
}
