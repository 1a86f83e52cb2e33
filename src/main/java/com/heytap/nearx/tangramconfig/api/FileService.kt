/*
 * Looks up config files by name, lists them, and emits a file or null on observation.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.cloudconfig.observable.Observable
import java.io.File

interface FileService {

    fun file(name: String): File?

    fun listFiles(): List<File>

    fun observeFile(name: String): Observable<File?>
}
