/*
 * Tracks the configuration file of one module inside configDir, whose expected name is built from
 * the module id, the int stored in the SharedPreferences under the module id's text, and md5.
 * configFile is looked up at construction, looked up again by ensureDatabase while hasInit is
 * false, and replaced by onModuleChanged for a matching id. A single listener receives the module
 * id and file when it is registered and after each onModuleChanged switch. queryEntities only
 * refreshes the file and returns an empty list.
 */
package com.heytap.baselib.cloudctrl.impl

import android.content.SharedPreferences

import com.heytap.baselib.cloudctrl.api.EntityProvider
import com.heytap.baselib.cloudctrl.bean.CoreEntity
import com.heytap.baselib.cloudctrl.bean.EntityQueryParams
import com.heytap.baselib.cloudctrl.database.fileConfigName

import java.io.File

internal class EntityFileProvider(private val configDir: File,
                                  private val module: Long,
                                  private val mode: Int,
                                  private var md5: String,
                                  private val sp: SharedPreferences) : EntityProvider<CoreEntity> {

    private var configName = configFileName()

    /**
     * Must stay below configName, because findConfigFile() reads configName and properties
     * initialise in order.
     */
    private var configFile: File? = findConfigFile()

    /**
     * configFile takes the new lookup even when it is null, while configName changes only if that
     * file exists; the listener is not notified here.
     */
    private fun ensureDatabase() {
        if (!hasInit()) {
            val newName = configFileName()
            val newFile = findConfigFile(newName)
            configFile = newFile
            if (newFile != null && newFile.exists()) {
                configName = newName
            }
        }
    }

    private fun findConfigFile(): File? = findConfigFile(configName)

    /**
     * Returns the first entry whose name matches exactly; null when the directory is missing, is
     * not a directory, or cannot be listed.
     */
    private fun findConfigFile(name: String): File? {
        if (configDir.exists() && configDir.isDirectory) {
            val list = configDir.listFiles()
            if (list != null) {
                for (file in list) {
                    if (file.name == name) {
                        return file
                    }
                }
            }
        }
        return null
    }

    override fun configId(): Long = module

    private fun notifyFileChanged() {
        // With no file found, the listener still gets a File built from configDir and configName,
        // which may not exist.
        fileListener?.invoke(module, configFile ?: File(configDir.toString() + File.separator + configName))
    }

    fun observeFileChanged(fileListener: (Long, File) -> Unit) {
        // Registering the same listener again does nothing; a new one replaces the old and is told
        // the current file at once.
        if (this.fileListener != fileListener) {
            this.fileListener = fileListener
            notifyFileChanged()
        }
    }

    private var fileListener: ((Long, File) -> Unit)? = null

    override fun onModuleChanged(moduleId: Long, newMode: Int, moduleName: String) {
        if (module == moduleId) {
            val file = findConfigFile(moduleName)
            if (file != null && file.exists()) {
                configName = moduleName
                configFile = file
                notifyFileChanged()
            }
        }
    }

    /**
     * True only while a file was found and still exists.
     */
    override fun hasInit(): Boolean = (configFile != null && (configFile?.run { exists() } != false))

    override fun queryEntities(queryParams: EntityQueryParams): List<CoreEntity> {
        ensureDatabase()
        return listOf()
    }

    /**
     * The stored int defaults to 0 when absent.
     */
    private fun configFileName() = fileConfigName(module, sp.getInt(module.toString(), 0), md5)
}
