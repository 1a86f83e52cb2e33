/*
 * Serves CoreEntity rows for one module from a TapDatabase whose file name is built from the
 * module id, an int stored in the SharedPreferences under the module id's text, and md5. The
 * database is opened only once its file exists on disk: at construction, in onModuleChanged for a
 * matching id, or lazily by ensureDatabase before each queryEntities call. queryEntities turns the
 * queryMap into a "dataN = ?" selection, reads raw rows and copies columns data1 to data20 into
 * new CoreEntity objects. moduleName and db are the shared state these paths replace.
 */
package com.heytap.baselib.cloudctrl.impl

import android.content.Context
import android.content.SharedPreferences

import com.heytap.baselib.cloudctrl.api.EntityProvider
import com.heytap.baselib.cloudctrl.bean.CoreEntity
import com.heytap.baselib.cloudctrl.bean.EntityQueryParams
import com.heytap.baselib.cloudctrl.database.databaseName
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam

internal class EntityDBProvider(private val context: Context,
                                private val module: Long,
                                private val mode: Int,
                                private var md5: String,
                                private val sp: SharedPreferences) : EntityProvider<CoreEntity> {

    /**
     * Computed once here; ensureDatabase or onModuleChanged replace it when a file under another
     * name appears.
     */
    private var moduleName = databaseName()

    /**
     * Stays null until a database file with the current name exists; hasInit counts it as usable
     * only while that file is still on disk.
     */
    private var db: TapDatabase? = null

    init {
        // If the file is not there yet, db stays null and the first queryEntities call retries
        // through ensureDatabase.
        if (db == null && !moduleName.isNullOrEmpty()) {
            context.getDatabasePath(moduleName)?.let {
                if (it.exists()) {
                    synchronized(this) {
                        if (db == null) {
                            db = TapDatabase(context, DbConfig(moduleName, 1, CoreEntity::class.java))
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys and values come from the same map in the same order, so each placeholder matches its
     * argument: queryMap {1: "a", 3: "b"} gives "data1 = ? and data3 = ?" with arguments ["a",
     * "b"]. A null or empty map gives a default QueryParam.
     */
    private fun buildQueryParam(params: EntityQueryParams) = if (params.queryMap.isNullOrEmpty()) {
        QueryParam()
    } else {
        val selection = params.queryMap.keys.joinToString(separator = " = ? and ", transform = { "data$it" }) + " = ?"
        val selectionArgs = params.queryMap.values.toTypedArray()
        QueryParam(selection = selection, selectionArgs = selectionArgs)
    }

    /**
     * Reopens when db is null or its file has vanished, recomputing the name because the stored
     * int may have changed. If no file has the new name, moduleName and db are left as they were.
     */
    private fun ensureDatabase() {
        if (db == null || (db != null && (context.getDatabasePath(moduleName)?.run { this.exists() }) == false)) {
            val newName = databaseName()
            if (context.getDatabasePath(newName).exists()) {
                moduleName = newName
                synchronized(newName) {
                    db = TapDatabase(context, DbConfig(newName, 1, CoreEntity::class.java))
                }
            }
        }
    }

    private fun queryByEntity(params: EntityQueryParams): List<CoreEntity> = db?.query(buildQueryParam(params), CoreEntity::class.java).let { if (it.isNullOrEmpty()) listOf() else it }

    override fun configId(): Long = module

    /**
     * Ids of other modules are ignored. The parameter shadows the field, hence this.moduleName;
     * the switch happens only if that database file exists.
     */
    override fun onModuleChanged(moduleId: Long, newMode: Int, moduleName: String) {
        if (module == moduleId) {
            context.getDatabasePath(moduleName)?.let {
                if (it.exists()) {
                    this.moduleName = moduleName
                    synchronized(this) {
                        db = TapDatabase(context, DbConfig(moduleName, 1, CoreEntity::class.java))
                    }
                }
            }
        }
    }

    /**
     * True only when a database was opened and its file is still present.
     */
    override fun hasInit(): Boolean = (db != null && (context.getDatabasePath(moduleName)?.run { this.exists() } == true))

    override fun queryEntities(queryParams: EntityQueryParams): List<CoreEntity> {
        // Must run first so a database that appeared after construction is picked up; if db is
        // still null, queryValues is null and an empty list is returned.
        ensureDatabase()

        val queryValues = db?.queryContent(buildQueryParam(queryParams), CoreEntity::class.java)

        return if (queryValues.isNullOrEmpty()) {
            listOf()
        } else {
            ArrayList<CoreEntity>(queryValues.size).apply {
                queryValues.forEach {
                    // Each row becomes a fresh entity whose first argument is 0 rather than any
                    // stored row id.
                    add(CoreEntity(
                            0,
                            data1 = it.getAsString("data1"),
                            data2 = it.getAsString("data2"),
                            data3 = it.getAsString("data3"),
                            data4 = it.getAsString("data4"),
                            data5 = it.getAsString("data5"),
                            data6 = it.getAsString("data6"),
                            data7 = it.getAsString("data7"),
                            data8 = it.getAsString("data8"),
                            data9 = it.getAsString("data9"),
                            data10 = it.getAsString("data10"),
                            data11 = it.getAsString("data11"),
                            data12 = it.getAsString("data12"),
                            data13 = it.getAsString("data13"),
                            data14 = it.getAsString("data14"),
                            data15 = it.getAsString("data15"),
                            data16 = it.getAsString("data16"),
                            data17 = it.getAsString("data17"),
                            data18 = it.getAsString("data18"),
                            data19 = it.getAsString("data19"),
                            data20 = it.getAsString("data20")
                    ))
                }
            }
        }
    }

    /**
     * Reads the int under the module id's text, defaulting to 0 when absent.
     */
    private fun databaseName() = databaseName(module, sp.getInt(module.toString(), 0), md5)
}
