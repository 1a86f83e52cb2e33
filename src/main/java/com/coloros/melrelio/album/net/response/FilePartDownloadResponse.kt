package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

/**
 * description: 文件分片下载请求的数据返回
 */
@Keep
data class FilePartDownloadResponse(val encryptedFile: String)
