/*
 * Inflates a downloaded gzip config payload into a plain file under configDir and reports its
 * name. process() runs decompress() and then onConfigure(). decompress() writes the inflated bytes
 * to the file named by configName() and deletes the temp file. onConfigure() records step 3,
 * clears the isInitializing flag, and records step 4 only if the file can be read. Progress and
 * exceptions go to the optional TaskStat instead of being thrown, and enqueue() and execute() run
 * the task through a RealExecutor.
 */
package com.heytap.baselib.cloudctrl.database

import com.heytap.baselib.cloudctrl.stat.TaskStat

import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

import okio.GzipSource
import okio.buffer
import okio.sink
import okio.source

class FileHandleCloudTask(
    private val configDir: File,
    private val data: NetSourceDownRet,
    private val stat: TaskStat? = null,
    private val paramMd5: String = "heytap"
) : ICloudStepTask<NetSourceDownRet, String> {
    private var isInitializing = AtomicBoolean(false)

    private val configItem by lazy {
        data.updateConfig
    }

    private val logic by lazy {
        object : RealExecutor<NetSourceDownRet, String>(this) {}
    }

    private fun decompress(ret: NetSourceDownRet) {
        if (ret.isDataValid()) {
            stat?.setTaskStep(2)

            // If the flag is already held and the target file exists, the temp payload is
            // discarded and the existing file is kept.
            if (!isInitializing.compareAndSet(false, true)) {
                // 数据库正在操作中, 但是能获取到数据库文件, 直接返回
                if (configFile(configName()).exists()) {
                    File(ret.tempConfigFile).takeIf { it.exists() }?.delete()
                    return
                }
            }

            try {
                configFile(configName()).sink().buffer().use {
                    File(ret.tempConfigFile!!).source().let { src ->
                        GzipSource(src).use { source ->
                            it.writeAll(source)
                            it.flush()
                        }
                    }
                }
                File(ret.tempConfigFile).delete()
            } catch (e: Exception) {
                stat?.onException(e)
            }
        }
    }

    /**
     * 对cloudconfig文件进行配置
     */
    private fun onConfigure(ret: NetSourceDownRet) {
        val configFile = configFile(configName())
        if (!configFile.exists()) return

        stat?.setTaskStep(3)
        try {
            configFile.setWritable(true)
            isInitializing.set(false)
            if (configFile.canRead()) {
                stat?.setTaskStep(4)
            }
        } catch (e: SQLException) {
            stat?.onException(e)
        }
    }

    override fun process(): Result<String> {
        decompress(data)
        onConfigure(data)
        return Result(configName())
    }

    private fun configFile(name: String): File {
        return File(configDir.toString() + File.separator + name)
    }

    private fun configName(): String {
        return configItem.databaseName(paramMd5) + ".fc"
    }

    override fun configId(): String {
        return "${configItem.id}"
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    fun execute(): String? {
        return logic.execute().data
    }
}
