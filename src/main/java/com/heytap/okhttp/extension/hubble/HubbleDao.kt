/*
 * Keeps aggregated HubbleEntity statistics in a local TapDatabase and merges each new sample into
 * the row stored under the same key. The process-wide instance comes from getDataBase. initContext
 * must then supply a context before anything reads database, because the lazy database is built
 * from whatever context exists on first access. Every read and write catches exceptions and logs
 * them, then returns an empty list or does nothing, so callers never see database errors. After
 * each insert or merge in updateHubbleEntity, the check strategy decides whether to push the
 * accumulated data, using the stored context, HeyCenter and stat config.
 */
package com.heytap.okhttp.extension.hubble

import android.annotation.SuppressLint
import android.content.Context
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.IDbTransactionCallback
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.okhttp.extension.hubble.weaknet.WeakNetDetectManager
import java.io.IOException

internal class HubbleDao(val logger: Logger) {
    private var context: Context? = null
    private var heyCenter: HeyCenter? = null
    private var statConfig: HttpStatConfig? = null

    /**
     * Receives this DAO. It is called after every successful write in updateHubbleEntity.
     */
    private val daoCheckStrategy: IDaoCheckStrategy = HubbleDaoCheckStrategy(this)

    /**
     * Kotlin lazy keeps its first result. If this is read while context is still null, it stays
     * null for this instance, and every operation then logs nothing and returns empty or does
     * nothing.
     */
    val database: TapDatabase? by lazy {
        context?.let {
            TapDatabase(it, DbConfig(DB_NAME, DB_VERSION, arrayOf(HubbleEntity::class.java)))
        }
    }

    fun initContext(context: Context, heyCenter: HeyCenter, statConfig: HttpStatConfig) {
        // Only the first context is kept, stored as its application context. heyCenter and
        // statConfig are replaced on every call.
        if (this.context == null) {
            this.context = context.applicationContext
        }
        this.heyCenter = heyCenter
        this.statConfig = statConfig
    }

    fun addHubbleList(hubbleList: MutableList<HubbleEntity>) {
        try {
            database?.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // Conflicting rows are replaced as given, not summed; updateHubbleEntity is
                    // the path that merges counters.
                    db.insert(
                        hubbleList,
                        ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
                    )
                    return true
                }
            })
        } catch (e: Exception) {
            logger.e(
                "HubbleLog",
                "HubbleDao: addHubbleList sqlite error"
            )
        }

    }

    fun getHubbleEntityByKey(key: String): List<HubbleEntity> {
        return try {
            // The key is bound as the argument for the ? placeholder. A null database gives an
            // empty list, the same result as an error.
            database?.query(
                QueryParam(
                    false,
                    null,
                    "key = ?",
                    arrayOf(key),
                    null,
                    null,
                    null,
                    null
                ),
                HubbleEntity::class.java
            ) ?: emptyList()
        } catch (e: Exception) {
            logger.e(
                "HubbleLog",
                "HubbleDao: getHubbleEntityByKey sqlite error"
            )
            emptyList()
        }
    }

    fun getAllHubbleList(): List<HubbleEntity> {
        return try {
            database?.query(
                QueryParam(),
                HubbleEntity::class.java
            ) ?: emptyList()
        } catch (e: Exception) {
            logger.e(
                "HubbleLog",
                "HubbleDao: getAllHubbleList sqlite error"
            )
            emptyList()
        }
    }

    fun updateHubbleEntity(newEntity: HubbleEntity) {
        // The update is skipped only when a manager exists and reports Hubble closed. With no
        // manager, the update goes ahead.
        WeakNetDetectManager.getInstance(logger)?.let {
            if (!it.isHubbleOpen()) {
                return
            }
        }
        logger.d(
            "HubbleLog",
            "HubbleDao: updateHubbleEntity"
        )
        try {
            val keyNow = newEntity.key
            database?.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    val list = getHubbleEntityByKey(keyNow)
                    if (list.isEmpty()) {
                        db.insert(
                            listOf(newEntity),
                            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
                        )
                        // A key seen for the first time is inserted as is, then the push check
                        // runs.
                        daoCheckStrategy.checkIfNeedPushData(context, heyCenter, statConfig, logger)
                        return true
                    }
                    // quotes in the key are doubled so the literal stays intact
                    db.delete("key = '${keyNow.replace("'", "''")}'", HubbleEntity::class.java)
                    // Only the first stored row is merged into. Counters and total times add up,
                    // the max fields keep the larger value and the min fields keep the smaller.
                    // For example, old dns_cnt 3 plus new 2 gives 5, and old dns_min_tm 40 against
                    // new 25 gives 25. Header and call stats have only counts and totals, no max
                    // or min.
                    val oldEntity = list[0]
                    oldEntity.dns_cnt += newEntity.dns_cnt
                    oldEntity.dns_fail_cnt += newEntity.dns_fail_cnt
                    oldEntity.dns_suc_cnt += newEntity.dns_suc_cnt
                    oldEntity.dns_tm += newEntity.dns_tm
                    if (oldEntity.dns_max_tm < newEntity.dns_max_tm) {
                        oldEntity.dns_max_tm = newEntity.dns_max_tm
                    }
                    if (oldEntity.dns_min_tm > newEntity.dns_min_tm) {
                        oldEntity.dns_min_tm = newEntity.dns_min_tm
                    }
                    oldEntity.connect_cnt += newEntity.connect_cnt
                    oldEntity.connect_fail_cnt += newEntity.connect_fail_cnt
                    oldEntity.connect_suc_cnt += newEntity.connect_suc_cnt
                    oldEntity.connect_session_cnt += newEntity.connect_session_cnt
                    oldEntity.connect_tm += newEntity.connect_tm
                    if (oldEntity.connect_max_tm < newEntity.connect_max_tm) {
                        oldEntity.connect_max_tm = newEntity.connect_max_tm
                    }
                    if (oldEntity.connect_min_tm > newEntity.connect_min_tm) {
                        oldEntity.connect_min_tm = newEntity.connect_min_tm
                    }
                    // Latency-bucket counters add up like the other counts.
                    oldEntity.connect_300ms_cnt += newEntity.connect_300ms_cnt
                    oldEntity.connect_500ms_cnt += newEntity.connect_500ms_cnt
                    oldEntity.connect_1s_cnt += newEntity.connect_1s_cnt
                    oldEntity.connect_3s_cnt += newEntity.connect_3s_cnt
                    oldEntity.header_cnt += newEntity.header_cnt
                    oldEntity.header_suc_cnt += newEntity.header_suc_cnt
                    oldEntity.header_tm += newEntity.header_tm
                    oldEntity.call_cnt += newEntity.call_cnt
                    oldEntity.call_suc_cnt += newEntity.call_suc_cnt
                    oldEntity.call_tm += newEntity.call_tm
                    oldEntity.call_300ms_cnt += newEntity.call_300ms_cnt
                    oldEntity.call_500ms_cnt += newEntity.call_500ms_cnt
                    oldEntity.call_1s_cnt += newEntity.call_1s_cnt
                    oldEntity.call_3s_cnt += newEntity.call_3s_cnt
                    // The rows for this key were deleted above, so this insert leaves one merged
                    // row for the key.
                    db.insert(
                        listOf(oldEntity),
                        ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
                    )
                    daoCheckStrategy.checkIfNeedPushData(context, heyCenter, statConfig, logger)
                    return true
                }
            })
        } catch (e: Exception) {
            logger.e(
                "HubbleLog",
                "HubbleDao: updateDnUnitSet sqlite error"
            )
        }
    }

    fun dropAllHubbleData() {
        try {
            database?.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    db.delete("", HubbleEntity::class.java)
                    return true
                }
            })
        } catch (e: Exception) {
            logger.e(
                "HubbleLog",
                "HubbleDao: dropAllHubbleData sqlite error"
            )
        }
    }

    companion object {
        const val DB_NAME = "hubble.db"
        const val DB_VERSION = 1

        /**
         * Volatile together with the lock in getDataBase gives double-checked creation. The outer
         * check avoids locking once the instance exists, and the inner check stops two threads
         * from each creating one.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var DATABASE: HubbleDao? = null

        /**
         * The logger is used only when the instance is first created; later callers get the
         * existing DAO with its original logger.
         */
        fun getDataBase(logger: Logger): HubbleDao {
            if (DATABASE == null) {
                synchronized(HubbleDao::class.java) {
                    if (DATABASE == null) {
                        DATABASE = HubbleDao(logger)
                    }
                }
            }
            return DATABASE!!
        }

        @Throws(IOException::class)
        fun close() {
            // Clearing the reference makes the next getDataBase build a new DAO. That DAO has no
            // context until initContext runs again.
            DATABASE?.database?.close()
            DATABASE = null
        }
    }
}
