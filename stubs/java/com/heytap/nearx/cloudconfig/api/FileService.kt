// Stand-in for the phone maker's cloud config library (com.heytap.nearx.cloudconfig): the config
// files of a product, as ICloudConfig.fileService() hands them out.
package com.heytap.nearx.cloudconfig.api

import java.io.File

interface FileService {
    fun file(name: String): File?

    fun listFiles(): List<File>
}
