/*
 * Exposes a content provider whose main entry is call(): after a caller-permission check, it
 * dispatches on a method name and answers with a Bundle carrying a status code. Security event
 * insert and update requests go ahead only when FollowPermissionManager reports the security
 * permission as followed. Their bundle fields become ContentValues that go through the content
 * resolver to the uri given as arg; the matching insert() writes the row into security_event with
 * replace-on-conflict and notifies observers of the new row uri. A successful insert posts an
 * upload event on the default EventBus, while a handle-event callback is relayed as a local
 * broadcast. The database handle is opened in onCreate, and every database path skips its work
 * while it is still null.
 */
package com.coloros.melrelio.common.database.provider

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.OperationApplicationException
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.sqlite.db.SupportSQLiteDatabase

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.database.entity.SecurityVO
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager

import org.greenrobot.eventbus.EventBus

import security.event.SecurityEventUploadEvent
import app.data.FollowPermission

/**
 * 通过call方法接收安全事件，插入到content provider后通知数据变化。
 */
class MelreLioProvider : ContentProvider() {

    /**
     * Maps this authority's paths to codes: permission to 1, security_event to 4097, and
     * security_event/<digits> to 4098, since # matches only a numeric segment; any other uri
     * yields NO_MATCH (-1).
     */
    private val uriMatcher =
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "permission", PERMISSION)
            addURI(AUTHORITY, "security_event", SECURITY_EVENT)
            addURI(AUTHORITY, "security_event/#", SECURITY_EVENT_ID)
        }

    /**
     * Writable handle set in onCreate; it is null before that, and every user reaches it through
     * ?. so calls made earlier do nothing instead of throwing.
     */
    private var database: SupportSQLiteDatabase? = null

    /**
     * 添加事物操作
     */
    @Throws(OperationApplicationException::class)
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        // Runs all operations in one transaction; super.applyBatch dispatches each operation to
        // this provider's insert, update or delete. With no database the batch is skipped and an
        // empty result array is returned.
        return database?.let {
            try {
                // 启用当前provider的事物
                it.beginTransaction()
                // If any operation throws, setTransactionSuccessful is never reached, so
                // endTransaction in finally rolls back every earlier operation in the batch.
                val results = super.applyBatch(operations)
                // 设置当前事务成功
                it.setTransactionSuccessful()
                // This return leaves applyBatch itself, not just the let block.
                return results
            } finally {
                it.endTransaction()
            }
        } ?: arrayOf()
    }

    /**
     * 处理外部的方法调用
     */
    override fun call(method: String, arg: String?, bundle: Bundle?): Bundle? {
        AppLog.i2(TAG, "call method: $method")
        val bundleResult = Bundle()

        // The call is rejected with a null result only when the caller holds neither of the two
        // component-safe permissions; holding either one is enough.
        if (context!!.checkCallingOrSelfPermission(COMPONENT_SAFE_PERMISSION) != PackageManager.PERMISSION_GRANTED
            && context!!.checkCallingOrSelfPermission(COMPONENT_SAFE_PERMISSION_OPLUS) != PackageManager.PERMISSION_GRANTED) {
            AppLog.e(TAG, "call checkCallingOrSelfPermission wrong, direct return")
            return null
        }
        when (method) {
            // Insert and update share one path, and with replace-on-conflict an update is an
            // insert that replaces a clashing row. Status is FAIL for a null arg or a negative id
            // and SUCCESS otherwise; if no uri comes back, the bundle is returned with no status
            // key.
            METHOD_INSERT_SECURITY_EVENT, METHOD_UPDATE_SECURITY_EVENT -> {
                try {
                    // 安全事件被订阅时才插入
                    if (!FollowPermissionManager.isSecurityPermissionFollowed()) {
                        AppLog.w(TAG, " no observer follow security event,return")
                        return null
                    }
                    if (arg == null) {
                        bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_FAIL)
                        return bundleResult
                    }
                    val uri = Uri.parse(arg)
                    val localUri = insertSecurityEvent(uri, bundle)
                    localUri?.let {
                        // For example, .../security_event/42 gives 42, while a database insert
                        // that returns -1 gives .../security_event/-1 and so -1, which is reported
                        // as FAIL.
                        val eventId = ContentUris.parseId(it)
                        if (eventId < 0) {
                            bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_FAIL)
                        } else {
                            bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_SUCCESS)
                            // The upload is triggered only after a non-negative id, so failed
                            // inserts never start one.
                            sendUploadSecurityEventEvent()
                        }
                    }
                } catch (e: SQLiteConstraintException) {
                    AppLog.d(TAG, "exception happen, and cause is ${e.message}")
                    bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_FAIL)
                }
            }

            METHOD_TEST_RESET_TOKEN -> {
                resetToken()
            }

            // A null bundle leaves the result bundle empty, with no status key.
            METHOD_HANDLE_EVENT_CALLBACK -> {
                // 处理回调
                bundle?.let {
                    val handleEventStatus=updateEventHandleStatus(it)
                    if(handleEventStatus){
                        bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_SUCCESS)
                    }else{
                        bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_FAIL)
                    }
                }
            }

            // 暂不支持
            METHOD_DELETE_SECURITY_EVENT -> {
                bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_NOT_SUPPORT)
            }

            // 暂不支持
            METHOD_QUERY_SECURITY_EVENT -> {
                bundleResult.putInt(METHOD_OPERATION_STATUS, METHOD_OPERATION_NOT_SUPPORT)
            }

            // Reports whether any row matches: a null cursor leaves count at 0 and the answer
            // false. The cursor is closed by use before the result is built.
            METHOD_GET_SECURITY_SUBSCRIBE -> {
                val columns = arrayOf("followContent")
                val selection = "followContent 0x100 = ?"
                val selectionArgs = arrayOf("1")
                val cursor = query(
                    FollowPermission.permissionUri,
                    columns,
                    selection,
                    selectionArgs,
                    null
                )

                var count = 0
                cursor?.use {
                    count = it.count
                }

                return if (count > 0) {
                    bundleResult.putBoolean(METHOD_GET_SECURITY_SUBSCRIBE_RESULT_KEY, true)
                    bundleResult
                } else {
                    bundleResult.putBoolean(METHOD_GET_SECURITY_SUBSCRIBE_RESULT_KEY, false)
                    bundleResult
                }
            }

            else -> return null
        }

        return bundleResult
    }

    /**
     * Only security_event uris are written; a null values or any other uri, including
     * security_event/<id>, returns null. CONFLICT_REPLACE deletes a row that clashes on a unique
     * constraint before inserting, so the same event inserted twice leaves one row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        AppLog.d(TAG, "insert $uri")
        var uriInsert: Uri? = null
        values?.let {
            uriMatcher.match(uri).apply {
                when (this) {
                    SECURITY_EVENT -> {
                        val id = database?.insert(
                            "security_event",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            values
                        )

                        id?.let {
                            // Appends the new row id to the request uri (security_event with id 7
                            // gives security_event/7) and notifies observers of that row uri; a
                            // null database leaves id null and nothing is notified.
                            uriInsert = ContentUris.withAppendedId(uri, id).apply {
                                notifyEventChanged(this)
                            }
                        }
                    }

                    else -> {
                        AppLog.w(TAG, "uriMatcher not match uri")
                    }
                }
            }
        }
        return uriInsert
    }

    override fun onCreate(): Boolean {
        AppLog.w(TAG, "MelreLioProvider is created")
        // Opening the writable database here means any creation or upgrade of the schema happens
        // when the provider is created.
        database = AppDatabase.getInstance(BaseApplication.appContext).openHelper.writableDatabase
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        uri.getQueryParameter("limit")

        return database?.let {
            uriMatcher.match(uri).apply {
                when (this) {
                    SECURITY_EVENT -> {
                    }

                    else -> {
                        // no impl
                    }
                }
            }

            return null
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * 通知事件变化
     */
    private fun notifyEventChanged(uri: Uri) {
        // A null observer argument means no registered observer is skipped; those on this row uri
        // and those on a parent uri registered with descendants enabled are notified.
        context?.contentResolver?.notifyChange(uri, null)
    }

    /**
     * 测试用的重置token，当前为空实现
     */
    private fun resetToken() {

    }

    /**
     * 更新security event事件，复用插入逻辑
     */
    private fun updateSecurityEvent(uri: Uri, values: Bundle?): Uri? {
        // Because insert uses CONFLICT_REPLACE, this acts as an update when the new row clashes
        // with an existing one on a unique constraint.
        return insertSecurityEvent(uri, values)
    }

    /**
     * 更新event 处理状态
     */
    private fun updateEventHandleStatus(bundle: Bundle):Boolean{
        // Missing ids become empty strings, a missing time 0, and a missing result false, which
        // stops before any broadcast.
        val instructionId:String = bundle.getString(METHOD_PARAM_INSTRUCTION_ID, "")
        val localId = bundle.getString(METHOD_PARAM_LOCAL_ID, "")
        val srcLocalId = bundle.getString(METHOD_PARAM_SRC_LOCAL_ID, "")
        val eventTime=bundle.getLong(METHOD_PARAM_HANDLED_EVENT_TIME, 0L)
        val eventResult=bundle.getBoolean(METHOD_PARAM_EVENT_RESULT, false)
        if(!eventResult){
            AppLog.w(TAG, "updateEventHandleStatus event result fail ${eventResult}")
            return false
        }
        //notify handle event result
        val intent = Intent(HANDLE_EVENT_RECEIVER_ACTION).apply {
            putExtra(METHOD_PARAM_INSTRUCTION_ID,instructionId)
            putExtra(METHOD_PARAM_LOCAL_ID, localId)
            putExtra(METHOD_PARAM_SRC_LOCAL_ID, srcLocalId)
            putExtra(METHOD_PARAM_HANDLED_EVENT_TIME, eventTime.toString())
            putExtra(METHOD_PARAM_EVENT_RESULT, eventResult.toString())

        }
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
        // True is returned even when no context is available to send the broadcast.
        return true

    }

    /**
     * 将bundle中的安全事件插入到provider
     */
    private fun insertSecurityEvent(uri: Uri, bundle: Bundle?): Uri? {
        var uriNew: Uri? = null
        // A null bundle inserts nothing and returns null. Missing numeric keys read as 0 and
        // missing string keys as null, so those columns are written as null.
        bundle?.let {
            val values = ContentValues().apply {
                put(SecurityVO.TABLE_COLUMN_LOCAL_ID, bundle.getString(SecurityVO.TABLE_COLUMN_LOCAL_ID))
                put("srcLocalId", bundle.getString("srcLocalId"))
                put("eventTime", bundle.getLong("eventTime"))
                put("eventType", bundle.getInt("eventType"))
                put("category", bundle.getInt("category"))
                put(SecurityVO.TABLE_COLUMN_SOURCE, bundle.getString(SecurityVO.TABLE_COLUMN_SOURCE))
                put(SecurityVO.TABLE_COLUMN_SOURCE_NAME, bundle.getString(SecurityVO.TABLE_COLUMN_SOURCE_NAME))
                put(SecurityVO.TABLE_COLUMN_DESCRIPTION, bundle.getString(SecurityVO.TABLE_COLUMN_DESCRIPTION))
                put("operation", bundle.getInt("operation"))
                put("status", bundle.getInt("status"))
                val identity = bundle.getInt("operatorIdentity")
                put("operatorIdentity", identity)
                // 观察者身份时记录处理人的userId
                if (identity == SECURITY_OPERATOR_IDENTITY_OBSERVER) {
                    // Only an observer-identity (1) event records who handled it, falling back to
                    // an empty string when no user email is loaded; observable events leave the
                    // column unset.
                    val handlerUserId = SingletonRepository.instance.userEmailLiveData.value ?: ""
                    put("handlerUserId", handlerUserId)
                }
                // Every new row starts at upload status 1.
                put("uploadStatus", DEFAULT_UPLOAD_STATUS_CODE)
            }

            // Goes through the content resolver, which routes by the uri's authority; for this
            // provider's security_event uri that reaches insert above and returns the row uri or
            // null.
            uriNew = context?.contentResolver?.insert(uri, values)
        }
        return uriNew
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        uriMatcher.match(uri).apply {
            when (this) {
                else -> {

                }
            }
        }
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        uriMatcher.match(uri).apply {
            when (this) {
                else -> {

                }
            }
        }
        return 0
    }

    /**
     * 从bundle中解析出安全事件
     */
    private fun parseSecurityEventFromBundle(bundle: Bundle?):SecurityVO?{
        // Unlike insertSecurityEvent, missing strings default to empty (srcLocalId stays null) and
        // a missing operation becomes -1 rather than 0; handlerUserId is left null whatever the
        // identity.
        bundle?:return null
        val localId = bundle.getString(SecurityVO.TABLE_COLUMN_LOCAL_ID, "")
        val srcLocalId = bundle.getString("srcLocalId", null)
        val eventTime = bundle.getLong("eventTime", 0)
        val eventType = bundle.getInt("eventType", 0)
        val category = bundle.getInt("category", 0)
        val source: String = bundle.getString(SecurityVO.TABLE_COLUMN_SOURCE, "")
        val sourceName: String = bundle.getString(SecurityVO.TABLE_COLUMN_SOURCE_NAME, "")
        val description: String = bundle.getString(SecurityVO.TABLE_COLUMN_DESCRIPTION, "")
        val operation: Int = bundle.getInt("operation", -1)
        val status: Int = bundle.getInt("status", 0)
        val identity: Int = bundle.getInt("operatorIdentity", 0)
        val event  = SecurityVO(
            _id = null,
            id = null,
            localId = localId,
            srcLocalId = srcLocalId,
            eventTime = eventTime,
            type = eventType,
            category = category,
            source = source,
            sourceName = sourceName,
            description = description,
            operation = operation,
            status = status,
            handlerUserId = null,
            operatorIdentity = identity,
            operateFromVirtual = null,
            srcSecurityVO = null,
            uploadStatus = DEFAULT_UPLOAD_STATUS_CODE,
        )
        return event
    }

    /**
     * 发送uploadSecurity事件
     */
    private fun sendUploadSecurityEventEvent(){
        // Any Throwable from building or posting the event is logged and dropped, so the status
        // already placed in the call result is not affected.
        try {
            val localEvent = SecurityEventUploadEvent(System.currentTimeMillis(),"MelreLioProvider")
            EventBus.getDefault().post(localEvent)
            AppLog.d(TAG, "sendUploadSecurityEventEvent: EventBus event posted successfully")
        } catch (e: Throwable) {
            AppLog.e(TAG, "sendUploadSecurityEventEvent exception: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "MelreLioProvider"
        const val AUTHORITY = "com.oplus.melrelio.familyprovider"
        const val CONTENT_URI_AUTHORITY = "content://$AUTHORITY"

        private const val URI_CODE_PERMISSION_BASE = 0
        /**
         * Codes built from the two bases keep the uri families apart: permission codes sit just
         * above 0, security event codes just above 4096.
         */
        const val URI_CODE_SECURITY_EVENT_BASE = 4096

        const val PERMISSION = URI_CODE_PERMISSION_BASE + 1
        const val SECURITY_EVENT = URI_CODE_SECURITY_EVENT_BASE + 1
        const val SECURITY_EVENT_ID = URI_CODE_SECURITY_EVENT_BASE + 2

        // 成功
        const val METHOD_OPERATION_SUCCESS = 0

        // 失败
        const val METHOD_OPERATION_FAIL = 1

        // 不支持
        const val METHOD_OPERATION_NOT_SUPPORT = 2

        // 被观察者
        const val SECURITY_OPERATOR_IDENTITY_OBSERVABLE = 0

        // 观察者
        const val SECURITY_OPERATOR_IDENTITY_OBSERVER = 1

        /**
         * Method names accepted by call; insert and update take the same path.
         */
        const val METHOD_INSERT_SECURITY_EVENT = "method_insert_security_event"
        const val METHOD_UPDATE_SECURITY_EVENT = "method_update_security_event"
        const val METHOD_DELETE_SECURITY_EVENT = "method_delete_security_event"
        const val METHOD_QUERY_SECURITY_EVENT = "method_query_security_event"
        const val METHOD_HANDLE_EVENT_CALLBACK = "method_handle_event_callback"

        const val METHOD_PARAM_INSTRUCTION_ID = "instructionId"
        const val METHOD_PARAM_LOCAL_ID = "localId"
        const val METHOD_PARAM_SRC_LOCAL_ID = "srcLocalId"
        /**
         * Shares the key eventTime with the field read from insert bundles.
         */
        const val METHOD_PARAM_HANDLED_EVENT_TIME = "eventTime"
        const val METHOD_PARAM_EVENT_RESULT = "eventResult"

        /**
         * Result key under which call puts the 0, 1 or 2 status codes above.
         */
        const val METHOD_OPERATION_STATUS = "method_operation_status"

        const val METHOD_GET_SECURITY_SUBSCRIBE = "method_get_security_subscribe"
        const val METHOD_GET_SECURITY_SUBSCRIBE_RESULT_KEY = "security_subscribe"

        const val METHOD_TEST_RESET_TOKEN = "test_reset_token"
        // 默认上报状态
        const val DEFAULT_UPLOAD_STATUS_CODE = 1

        const val HANDLE_EVENT_RECEIVER_ACTION = "oplus.action.security.event"

        //for component safe
        const val COMPONENT_SAFE_PERMISSION = "oppo.permission.OPPO_COMPONENT_SAFE"
        /**
         * call accepts a caller holding either this permission or the one above.
         */
        const val COMPONENT_SAFE_PERMISSION_OPLUS = "oplus.permission.OPLUS_COMPONENT_SAFE"
    }
}
