/*
 * Builds a file path from name and version, plus an optional dimension and product group.
 */
package com.heytap.nearx.tangramconfig.api

interface IFilePath {
    /**
     * 根据productCode获取文件路径
     */
    fun filePath(name: String, version: Int, dimension: Int = 0, productGroup: String = ""): String
}
