/*
 * Inflates a downloaded gzip config payload into an app database file and reports its name.
 * process() runs decompress() and then onConfigure(). decompress() writes the inflated bytes to
 * the path from Context.getDatabasePath and deletes the temp file. onConfigure() opens the result
 * read-only to check it and clears the isInitializing flag that decompress() set. Progress goes to
 * the optional TaskStat as steps 2, 3 and 4, and exceptions are reported there instead of thrown.
 * enqueue() and execute() hand the task to a RealExecutor, which drives process().
 */
package com.heytap.baselib.cloudctrl.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.heytap.baselib.cloudctrl.stat.TaskStat

import java.io.File
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

import okio.GzipSource
import okio.buffer
import okio.sink
import okio.source

class DatabaseHandleCloudTask(
    private val context: Context,
    private val data: NetSourceDownRet,
    private val stat: TaskStat? = null,
    private val paramMd5: String = "heytap"
) : ICloudStepTask<NetSourceDownRet, String> {
    /**
     * Set by decompress() and cleared only in onConfigure(); while it is set, an existing database
     * file is kept instead of being rewritten.
     */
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

            if (!isInitializing.compareAndSet(false, true)) {
                // 数据库正在操作中, 但是能获取到数据库文件, 直接返回
                val databasePath = context.getDatabasePath(databaseName())
                if (databasePath.exists()) {
                    File(ret.tempConfigFile).takeIf { it.exists() }?.delete()
                    return
                }
            }

            try {
                // use closes the output even if inflating throws. The temp file is deleted only
                // after a full write, so on error it stays in place and the exception goes to
                // stat.
                context.getDatabasePath(databaseName()).sink().buffer().use {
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
        val configFile = context.getDatabasePath(databaseName())
        if (!configFile.exists()) return

        stat?.setTaskStep(3)
        try {
            configFile.setWritable(true)
            // Opening the file read-only checks that the inflated bytes form a readable SQLite
            // database, and step 4 is recorded only when that open succeeds. A failed open reaches
            // the catch before the flag is cleared.
            val database = SQLiteDatabase.openDatabase(configFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            isInitializing.set(false)
            if (database.isOpen) {
                database.close()
                stat?.setTaskStep(4)
            }
        } catch (e: SQLException) {
            stat?.onException(e)
        }
    }

    override fun process(): Result<String> {
        decompress(data)
        onConfigure(data)
        // The result is the database name, e.g. id 12, version 3 and paramMd5 "abc" give
        // "12@abc_3".
        return Result(databaseName())
    }

    private fun databaseName(): String {
        return configItem.databaseName(paramMd5)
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
