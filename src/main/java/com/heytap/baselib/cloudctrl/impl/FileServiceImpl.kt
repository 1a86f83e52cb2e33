/*
 * Caches the latest File per config id and passes changes on to one observable per id. file()
 * reads the cache and, on a miss, asks CloudConfigCtrl to preload the config and returns null.
 * onFileConfigChanged stores the new file and pushes it to that id's observable, dropping the
 * observable when it returns false. Subscribing delivers the cached file only if one is present.
 */
package com.heytap.baselib.cloudctrl.impl

import com.heytap.baselib.cloudctrl.CloudConfigCtrl
import com.heytap.baselib.cloudctrl.api.FileService
import com.heytap.baselib.cloudctrl.observable.Observable
import com.heytap.baselib.cloudctrl.observable.OnSubscribe

import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class FileServiceImpl(
        private val cloudconfig: CloudConfigCtrl
) : FileService {

    private val fileMap = ConcurrentHashMap<Long, File>()

    private val configObservableMap = ConcurrentHashMap<Long, Observable<File>>()

    override fun listFiles(): List<File> = fileMap.values.toList()

    override fun file(configId: Long): File? =
            fileMap[configId] ?: run {
                cloudconfig.preloadIfConfigUseless(configId)
                print("config【$configId】 is uncached, check file online .. ")
                null
            }

    override fun observeFile(configId: Long): Observable<File> {
        // getOrPut returns the same Observable for repeated calls with one id until
        // onFileConfigChanged removes it.
        return configObservableMap.getOrPut(configId) {
            Observable.create(object : OnSubscribe<File> {
                override fun call(subscriber: (File) -> Unit) {
                    file(configId)?.let(subscriber)
                }
            })
        }
    }

    internal fun onFileConfigChanged(configId: Long, file: File) {
        // File equality compares paths, so a change in place to the same path notifies no one.
        if (fileMap[configId] == file) return

        fileMap[configId] = file

        // filterKeys iterates a copy, so removing from the map inside the loop is allowed; after
        // removal the next observeFile builds a new observable.
        configObservableMap.filterKeys { it == configId }.forEach {
            val result = it.value(file)
            if (!result) {
                configObservableMap.remove(it.key)
            }
        }
        print("on File configChanged: $configId -> $file ..")
    }

    private fun print(o: Any?, tag: String = "FileService") {
        cloudconfig.logger().d(tag, o.toString())
    }

}
