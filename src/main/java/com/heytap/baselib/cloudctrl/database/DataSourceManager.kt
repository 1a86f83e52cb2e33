/*
 * Keeps one product's locally cached cloud configurations in step with the server.
 * validateLocalModule scans the database and file directories, keeps the newest matching copy of
 * each config, and records its version in the controller's preferences. Names that match the
 * product but belong to other conditions are set aside. checkUpdate sends cached ids with their
 * versions, plus new ids at version 0, through doCheckUpdate on the io scheduler. Positive
 * versions in the reply are downloaded and unpacked, and negative ones delete the local copy.
 * configList, loadingList and isCheckingModuleList are shared between threads, each guarded by its
 * own monitor or by lock.
 */
package com.heytap.baselib.cloudctrl.database

import android.annotation.SuppressLint
import android.content.Context
import com.heytap.baselib.cloudctrl.bean.CheckUpdateConfigItem
import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem
import com.heytap.baselib.cloudctrl.device.MatchConditions
import com.heytap.baselib.cloudctrl.observable.Observable
import com.heytap.baselib.cloudctrl.observable.Scheduler
import com.heytap.baselib.cloudctrl.request.CheckUpdateRequest
import com.heytap.baselib.cloudctrl.stat.TaskStat
import com.heytap.env.TestEnv
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 管理本地数据库配置的变更、加载-解压、缓存策略、升级检测机制
 *
 * Description : 云控模块功能模块的数据源管理器、检测生成数据库名称、缓存和更新等
 *
 */
@SuppressLint("CheckResult")
class DataSourceManager private constructor(
    private val controller: ICloudConfigCtrl,
    productId: Long,
    sampleRatio: Int = 0,
    updateUrl: String = "",
    private val matchConditions: MatchConditions)
{

    companion object {

        /**
         * Only entry point for building an instance, since the constructor is private; the
         * updateUrl argument is received as configUpdateUrl.
         */
        internal fun create(
            controller: ICloudConfigCtrl,
            productId: Long,
            sampleRatio: Int = 0,
            configUpdateUrl: String,
            matchConditions: MatchConditions): DataSourceManager {
            return DataSourceManager(controller, productId, sampleRatio, configUpdateUrl, matchConditions)
        }
    }
    //全局处理日志工具
    private val logger = controller.logger()

    /**
     * Endpoint passed to every CheckUpdateRequest built in doCheckUpdate.
     */
    private val updateUrl = updateUrl

    //维度改变标志位
    private var dimen: Int = 0

    //正在进行首次检测过程
    private var isInitializing = true

    //已缓存的配置表
    private val configList = ArrayList<Long>()

    //检测更新接口查询使用
    private val productId = productId
    //当前数据源缓存配置唯一标识符
    internal val paramsMd5 = "$productId-${genMD5(matchConditions)}"
    // 产品的最大配置版本
    private var productMaxVersion: Int = 0
    // 采样率
    private val sampleRatio = sampleRatio
    // 加载配置列表
    private val loadingList = ArrayList<Long>()
    //对象锁
    private val lock = ByteArray(0)
    //数据源检测更新集合
    private val isCheckingModuleList = CopyOnWriteArraySet<Long?>()
    // 符合产品但维度不符的缓存配置列表
    private val otherConditionModule = ArrayList<String>()

    /**
     * 所有逻辑任务执行完毕后回调初始化完成
     */
    internal val onLogicTaskFinished: Runnable by lazy {
        // Built lazily so the Runnable can refer to its own property when unregistering.
        // doCheckUpdate installs it as the idle callback; running it notifies the controller once
        // and removes itself.
        Runnable {
            controller.onInitialized()
            LogicDispatcher.getInstance().removeCallback(onLogicTaskFinished)
            print("> initialize work has done! ", "CloudController")
        }
    }

    /**
     * 数据库加载结果回调
     */
    private val callback by lazy {
        // Receives each unpacked config name from loadAllUpdateSource, which calls it
        // synchronously on the download thread.
        object : Callback<Pair<UpdateConfigItem,String>> {
            override fun onResult(result: Result<Pair<UpdateConfigItem,String>>) {
                val dbName = result.data.second
                // Only names carrying the current paramsMd5 are recorded; the success message is
                // logged either way.
                if (matchModule(dbName, paramsMd5)) {
                    val parseResult = parseDBName(dbName)
                    val id = parseResult.first
                    val version = parseResult.second
                    // The parsed version is stored under the config id, which is where
                    // configVersion later reads it.
                    controller.spConfig().edit().putInt(id.toString(), version).apply()
                    callConfigItemLoaded(result.data.first, id, version, dbName)
                }
                print("succ load database target file is : $dbName", "DataSourceManager")
            }

            override fun onFailure(t: Throwable) {
                print("on database unzip failure: $t", "Failed")
            }
        }
    }

    /**
     * Called once per successfully unpacked config, after its version has been written to
     * preferences.
     */
    internal fun callConfigItemLoaded(item: UpdateConfigItem, configId: Long, version: Int, fileName: String) {
        controller.onConfigItemLoaded(item, configId, version, fileName)
        synchronized(lock) {
            print("config list is $loadingList, and productVersion is $productMaxVersion", "CloudController")
            // The same id is removed again in loadAllUpdateSource's finally block, so a repeat
            // removal is harmless.
            if (loadingList.contains(configId)) loadingList.remove(configId)
            // 最后一个配置拉取完毕且本地产品版本低于最大版本时，回调初始化完成
            if (loadingList.isEmpty() && productVersion() < productMaxVersion) {
                controller.onInitialized()
            }
        }
    }

    /**
     * Removes copies saved under other conditions once configList holds the same id for the
     * current conditions.
     */
    private fun clearOtherConditionsConfig(context: Context) {
        // Names are collected first and deleted in a second pass, so otherConditionModule is never
        // changed while it is being iterated.
        val delList = ArrayList<String>()
        otherConditionModule.forEach {
            val pair = parseDBName(it)
            val configId = pair.first
            if (configList.contains(configId)) {
                delList.add(it)
            }
        }

        delList.forEach {
            print("delete other conditions data source: $it", "DataSource")
            deleteFileOrDatabase(context, it, type(it))
            otherConditionModule.remove(it)
        }
    }

    /**
     * Type codes match type(): 1 is a database under the app's database path, 2 is a file under
     * rootDir. Returns false when nothing exists to delete or the type is unknown.
     */
    private fun deleteFileOrDatabase(context: Context, filename: String, type: Int): Boolean {
        var isSucc = false
        when(type) {
            1 -> {
                val db = context.getDatabasePath((filename))
                if (db.exists()) {
                    print("delete old data source: $filename", "DataSource")
                    isSucc = context.deleteDatabase(filename)
                }
            }
            2 -> {
                val file = File(controller.rootDir(), filename)
                print("delete old data file: $file", "DataSource")
                if (file.exists()) {
                    isSucc = file.delete()
                }
            }
            else -> {
                print("no match type", "DataSource")
            }
        }
        return isSucc
    }

    private fun doCheckUpdate(context: Context, updateConfigItems: List<CheckUpdateConfigItem>) {
        try {
            //filter configItem that is loading.
            val willCheckList: ArrayList<CheckUpdateConfigItem>? = ArrayList()
            // Checking and marking ids under one monitor keeps two concurrent calls from
            // requesting the same id at once.
            synchronized(isCheckingModuleList) {
                updateConfigItems.forEach {
                    if (!isCheckingModuleList.contains(it.id)) {
                        willCheckList!!.add(it)
                    }
                }
                if (willCheckList!!.isEmpty()) {
                    // Every id is already in flight, so no request is sent.
                    return
                }
                val idList = ArrayList<Long?>()
                willCheckList.forEach {
                    idList.add(it.id)
                }
                isCheckingModuleList.addAll(idList)
            }
            print("will $willCheckList", "DataSourceManager")
            CheckUpdateRequest(
                controller.httpClient(),
                logger,
                updateUrl,
                productId,
                willCheckList,
                matchConditions.requestConditions(dimen)
            ).requestUpdateConfig().subscribeOn(Scheduler.io()).subscribe { response ->
                isCheckingModuleList.removeAll(willCheckList.map { it.id })
                val errorCode = response.error_code
                if (errorCode == 200) {
                    val updateItems = response.item_list
                    if (!updateItems.isNullOrEmpty()) {
                        val maxVersion = response.product_max_version
                        if (maxVersion != null && maxVersion > 0) {
                            // Registered before loading so the controller is notified once the
                            // dispatcher goes idle after these downloads.
                            LogicDispatcher.getInstance().setIdleCallback(onLogicTaskFinished)
                            if (loadAllUpdateSource(context, updateItems)) {
                                // The server's max version is stored only when every item loaded
                                // without failure.
                                productMaxVersion = maxVersion
                                updateProductVersion()
                            }
                            //判断是否需要清除其他配置
                            clearOtherConditionsConfig(context)
                        } else {
                            // A reply without a positive max version is treated as unusable, but
                            // initialization still completes.
                            print("unavailable checkUpdate Request, maxVersion is 0", "Request")
                            controller.onInitialized()
                        }
                        if (controller.debuggable()) {
                            checkUpdateResultListener?.invoke(updateItems)
                        }
                        //首次检测结束
                        isInitializing = false
                        return@subscribe
                    }
                }
                // Reached only when the item list was null or empty, or when the request failed.
                if (errorCode == 200) {
                    print("config update list is empty, need not to pull new configs", "Request")
                    response.product_max_version?.let {
                        productMaxVersion = it
                        updateProductVersion()
                    }
                } else {
                    print("request failed, errorCode is ${response.error_code}. " +
                            "please check network , request params or server response", "Request")
                    // A failed request still reports initialization so callers are not left
                    // waiting.
                    controller.onInitialized()
                }
                isInitializing = false
            }
        } catch (e: Exception) {
            //unexpected error while checkUpdateRequest.
            print("checkUpdateRequest failed, reason is $e", "Request")
            // Catches exceptions thrown while the request is built or subscribed here and forwards
            // them to the controller.
            controller.onUnexpectedException(e.message ?: "", e)
        }

    }

    /**
     * Invoked with the received item list only when the controller is debuggable.
     */
    private var checkUpdateResultListener: ((configList: List<UpdateConfigItem>) -> Unit)? = null
    /**
     * Handles items in order; it returns false if any download was invalid or threw. A null or
     * zero version stops the loop, so with versions 3, -1, 0, 4 the item at version 4 is never
     * handled.
     */
    private fun loadAllUpdateSource(context: Context, list: List<UpdateConfigItem>): Boolean {
        var remoteUpdateItem: UpdateConfigItem
        var version: Int?
        var configId: Long
        var file: NetSourceDownRet
        var dbName: String
        var stat: TaskStat? = null
        var succ = true

        for (item in list) {
            remoteUpdateItem = item
            version = remoteUpdateItem.version ?: break
            when {
                version > 0 -> {
                    // Skips items whose cached version is already at least the remote one; cached
                    // 5 against remote 5 is not downloaded.
                    if (configList.contains(remoteUpdateItem.id) && configVersion(remoteUpdateItem.id!!) >= version) {
                        print("local configItem has already cached $item", "Load")
                        continue
                    } else {
                        print("start download ConfigItem: $item", "Load")
                        synchronized(lock) {
                            // Marks the id as pending so callConfigItemLoaded can tell when the
                            // last download has finished.
                            loadingList.add(remoteUpdateItem.id!!)
                        }
                    }
                    stat = TaskStat.newStat(sampleRatio, item.id.toString(), item.version, matchConditions.package_name, matchConditions.toMap(), controller)
                    try {
                        // When the controller is debuggable, the key from TestEnv replaces the
                        // embedded constant.
                        file = NetSourceDownCloudTask(controller.rootDir(), controller.httpClient(), stat, item,
                            "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da".let {
                                when (controller.debuggable()) {
                                    true -> TestEnv.cloudConfigSignatureKey()
                                    else -> it
                                }
                            }
                        ).execute()
                        if (file.isDataValid) {
                            // configType 2 is unpacked to a file under rootDir; every other type
                            // goes into a database.
                            dbName = if (item.configType != 2) {
                                print("unzip ConfigItem and copy to database dir: $file", "Down")
                                DatabaseHandleCloudTask(context, file, stat, paramsMd5).execute()
                            } else {
                                print("unzip ConfigItem and copy to file dir: $file", "Down")
                                FileHandleCloudTask(controller.rootDir(), file, stat, paramsMd5).execute()
                            }
                            callback.onResult(Result(Pair(remoteUpdateItem, dbName)))
                        } else {
                            // 下载失败，标记本次加载失败
                            callback.onFailure(RuntimeException("exception throw when download target configItem.. $item"))
                            succ = false
                        }
                    } catch (e: Throwable) {
                        callback.onFailure(RuntimeException("exception throw when download target configItem..$item, message-> $e"))
                        controller.onUnexpectedException(e.message ?: "", e)
                        succ = false
                    } finally {
                        // Runs whether the download succeeded or not, so a failed item never stays
                        // pending.
                        synchronized(lock) {
                            loadingList.remove(remoteUpdateItem.id!!)
                        }
                        //manual recording config_update event at last
                        stat?.let {
                            // The stat for this item is recorded as a custom event after each
                            // attempt.
                            controller.recordCustomEvent(context, "10010", "10011", it.toMap(context))
                        }
                    }
                    synchronized(configList) {
                        // The id is added to configList after the attempt, whichever branch above
                        // ran.
                        if (!configList.contains(remoteUpdateItem.id!!)) configList.add(remoteUpdateItem.id!!)
                    }
                }
                // A negative version asks for the local copy to be removed; ids that are not
                // cached are only logged.
                version < 0 -> {
                    configId = remoteUpdateItem.id!!
                    //删除本地缓存的配置
                    if (configList.contains(configId)) {
                        val dbName: String
                        // configType 1 names a database and any other type a file. Both names are
                        // rebuilt from the id, the stored version and paramsMd5.
                        if (remoteUpdateItem.configType != 1) {
                            dbName = fileConfigName(configId, configVersion(configId), paramsMd5)
                            val filePath = "${controller.rootDir()}${File.separator}$dbName"
                            val file = File(filePath)
                            file.delete()
                        } else {
                            dbName = databaseName(configId, configVersion(configId), paramsMd5)
                            context.deleteDatabase(dbName)
                        }
                        print("start delete local ConfigItem: $dbName", "Clean")
                        // Dropping the preference entry resets configVersion for this id to 0.
                        controller.spConfig().edit().remove(configId.toString()).apply()
                        synchronized(configList) { configList.remove(configId) }
                    } else {
                        print("unavailable module was found $configId", "Clean")
                    }
                }
                else -> {
                    break
                }
            }
        }

        return succ
    }

    /**
     * Runs on the io scheduler. It sends every cached id with its stored version, plus each
     * requested positive id not yet cached at version 0. For configList [10] holding version 3 and
     * keyList [10, 20, -1], the list is (10,3),(20,0).
     */
    private fun requestUpdateConfigs(context: Context, keyList: List<Long>) {
        Observable.just { keyList }
            .observeOn(Scheduler.io())
            .map {
                // Holding configList's monitor keeps the snapshot consistent with the adds and
                // removes made during loading and destroy.
                synchronized(configList) {
                    val checkUpdateList = configList.mapTo(ArrayList()) { key ->
                        CheckUpdateConfigItem(key, configVersion(key))
                    }
                    // mapNotNull is used only for its side effect on checkUpdateList; its result
                    // is discarded.
                    keyList.mapNotNull { key ->
                        if (key > 0 && !configList.contains(key)) {
                            checkUpdateList.add(CheckUpdateConfigItem(key, 0))
                        }
                    }
                    checkUpdateList
                }
            }
            .subscribe {
                doCheckUpdate(context, it)
            }
    }

    private fun updateProductVersion() {
        // productVersion reads the value written under this key.
        controller.spConfig().edit().putInt(paramsMd5, productMaxVersion).apply()
        print("update productVersion $paramsMd5-> $productMaxVersion", "DataSource")
    }

    /**
     * 检测并拉取配置更新
     * @param context Context
     * @param keyList List<Long>
     * @return Boolean
     */
    fun checkUpdate(context: Context, keyList: List<Long>): Boolean {
        // An empty list sends no request. A true result means a request was scheduled, not that it
        // succeeded.
        if (keyList.isEmpty()) {
            return false
        }
        print("start request update configs $keyList", "Request($productId)")
        requestUpdateConfigs(context, keyList)
        return true
    }


    /**
     * Always returns paramsMd5. It first starts a check at version 0 for ids with no stored
     * version, unless the dispatcher already runs logic for that id.
     */
    internal fun databaseMd5(context: Context, configId: Long): String {
        val md5 = paramsMd5
        if (configVersion(configId) <= 0 && !LogicDispatcher.getInstance().existRunningLogic(configId.toString())) {
            doCheckUpdate(context, mutableListOf(CheckUpdateConfigItem(configId, 0)))
        }
        return md5
    }

    internal fun destroy() {
        synchronized(configList) { configList.clear() }
        loadingList.clear()
        isCheckingModuleList.clear()
    }

    /**
     * 检测缓存,初始化configList
     */
    internal fun validateLocalModule(context: Context): Map<Long, Int> {
        // Files under rootDir are listed before database names, so for equal versions the first
        // entry seen sets the stored type.
        print("checkout local configFile and do merge when duplicated ... processName -> ${matchConditions.processName}, params: $paramsMd5", "DataSource")
        val map = LinkedHashMap<Long, Pair<Int, Int>>() //id, version, type
        try {
            val list1= context.databaseList()
            val list2= controller.rootDir().let { if (it.exists()) it.list() ?: emptyArray() else emptyArray() }
            val list = (list2+list1)
            if (list.isEmpty()) {
                print("configList is null or empty", "DataSource")
                return LinkedHashMap()
            }
            list.mapNotNullTo(ArrayList<String>()){
                print(it)
                // Names not belonging to this product and process are dropped before any further
                // checks.
                if (matchProduct(it, productId, matchConditions.processName)) it else null
            }.forEach {
                if (matchModule(it, paramsMd5)) {
                    //符合维度的版本
                    val parseResult = parseDBName(it)
                    val configId = parseResult.first
                    val version = parseResult.second
                    if (!map.containsKey(configId)) {
                        map[configId] = Pair(version, type(it))
                    } else if (map[configId]!!.first < version) {
                        val str = when (map[configId]!!.second) {
                            2 -> ".fc"
                            else -> ""
                        }
                        deleteFileOrDatabase(context, it.substring(0, it.length - version.toString().length - str.length) + map[configId]!!.first + str, map[configId]!!.second)
                        map[configId] = Pair(version, type(it))
                    } else {
                        //delete
                        if (map[configId]!!.first != version) {
                            print("delete old data source: $it", "DataSource")
                            deleteFileOrDatabase(context, it, map[configId]!!.second)
                        }
                    }
                    //更新缓存列表
                    if (!configList.contains(configId)) {
                        synchronized(configList) { configList.add(configId) }
                        // The stored version is written only when the id first joins configList,
                        // and only if it does not lower the existing value.
                        val dbVersion = controller.spConfig().getInt(configId.toString(), 0)
                        if (dbVersion <= version) {
                            controller.spConfig().edit().putInt(configId.toString(), version).apply()
                        }
                    }
                } else {
                    // Kept so clearOtherConditionsConfig can remove it once a current copy of the
                    // same id is loaded.
                    otherConditionModule.add(it)
                }
            }
        } catch (e: Exception) {
            controller.onUnexpectedException(e.message ?: "", e)
        }

        //clean old cloud config
        val restList = synchronized(configList) { configList.toList() }
        print("clean old cloud config and rest is $restList", "DataSource")
        // Maps each cached id to its type from this scan. Ids not seen in this scan default to 1,
        // a database.
        return restList.map {
            Pair(it, map[it]?.second ?: 1)
        }.toMap()
    }

    private fun configVersion(configId: Long): Int {
        // Returns 0 for ids never loaded or removed, which requestUpdateConfigs and databaseMd5
        // treat as not cached.
        return controller.spConfig().getInt(configId.toString(), 0)
    }

    internal fun print(msg: Any?, tag: String = "DataSourceManager") {
        // Appends the product id to every tag so logs from several products can be told apart.
        logger.d(tag + "(${productId})", msg.toString())
    }

    private fun type(name: String): Int {
        // Any name containing ".fc" counts as a file (2); all others count as databases (1).
        return if (name.contains(".fc")) {
            2
        } else {
            1
        }
    }

    internal fun changeConditions(dimen: Int) {
        // Takes effect on the next doCheckUpdate, which passes it to requestConditions.
        this.dimen = dimen
    }

    internal fun matchConditionsMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    fun productVersion(): Int {
        // Returns 0 until a max version has been stored through updateProductVersion.
        return controller.spConfig().getInt(paramsMd5, 0)
    }

    /**
     * 异步检测当前的本地配置模块和版本
     */
    internal fun validateLocalConfigsAsync(context: Context, callback: (Map<Long, Int>) -> Unit) {
        // The callback runs on the executor thread, not the caller's.
        Scheduler.executor().execute { callback.invoke(validateLocalModule(context)) }
    }
}
