/*
 * Converts between the JSON envelope exchanged with the remote side and typed BaseTransferData
 * objects, using Gson. Outgoing objects are wrapped in FormattedTransferData, which gives a
 * data_transfer_type number, a data object and a checked field. Incoming text is parsed and its
 * type is checked by isValidType. Its "data" field is then deserialized into the class chosen by
 * that type and handed to an optional callback. Both directions log problems and return null
 * instead of throwing; one shared instance is reached through getInstance.
 */
package com.coloros.sharescreen.statemanager.datatransfer

import androidx.annotation.VisibleForTesting
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.KeyClick
import com.coloros.sharescreen.statemanager.datatransfer.dataType.OperateTraceData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ReplyData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ResolutionData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SwitchRoleData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

/**
 * 数据传输管理类，负责数据格式化与解析
 *
 */
open class DataTransferManager @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor() {

    /**
     * 解析远端（对端）传过来的数据
     *
     * @return 自定义的数据类型
     */
    fun parseRemoteData(remoteData: String, callback: DataCallback?): BaseTransferData? {
        // Stays -1 when the type key is missing, so such input fails isValidType and returns null.
        var transferData: BaseTransferData? = null
        var type = -1
        try {
            // Malformed JSON throws here and ends in the catch below, which returns null.
            val element = JsonParser().parse(remoteData)
            if (element.isJsonObject) {
                // A non-numeric type value makes asInt throw, which is also caught below.
                type = element.asJsonObject["data_transfer_type"]?.asInt ?: -1
            } else {
                LogUtils.logWarn(TAG, "receive data, wrong format!")
                return null
            }
            LogUtils.logDebug(TAG, "receive data, type:$type")
            if (!isValidType(type)) {
                LogUtils.logWarn(TAG, "receive data, valid type!")
                return null
            }

            // get "data" field which contains real data
            val jsonData = if (element.isJsonObject) element.asJsonObject["data"]?.toString() else null
            LogUtils.logInfo(TAG, "receive data, data:$jsonData")
            val gson = Gson()
            if (jsonData.isNullOrBlank()) {
                LogUtils.logWarn(TAG, "empty data! type:$type")
                return null
            }
            // Example: {"data_transfer_type":3,"data":{...}} deserializes "data" as
            // ScreenLockData. Type 10 passes isValidType but has no branch, so it yields null and
            // logs "null data obj".
            transferData = when (type) {
                1 -> {
                    gson.fromJson(jsonData, KeyClick::class.java)
                }
                2 -> {
                    gson.fromJson(jsonData, AllowControlData::class.java)
                }
                3 -> {
                    gson.fromJson(jsonData, ScreenLockData::class.java)
                }
                4 -> {
                    gson.fromJson(jsonData, OperateTraceData::class.java)
                }
                5 -> {
                    gson.fromJson(jsonData, SupportFunctionData::class.java)
                }
                6 -> {
                    gson.fromJson(jsonData, SwitchRoleData::class.java)
                }
                7 -> {
                    gson.fromJson(jsonData, RequestControlData::class.java)
                }
                8 -> {
                    gson.fromJson(jsonData, ResolutionData::class.java)
                }
                9 -> {
                    gson.fromJson(jsonData, ReplyData::class.java)
                }
                else -> {
                    null
                }
            }

            if (transferData != null) {
                // The callback runs inside the try, so an exception it throws is caught, and the
                // method then returns null even though parsing worked.
                callback?.onDataReceived(transferData)
            } else {
                LogUtils.logWarn(TAG, "null data obj, type:$type")
            }
            return transferData
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "parser remote data error:$e")
        }
        return null
    }

    /**
     * 格式化待发送的数据(序列化数据,发送给对端)
     *
     * @param dataTransferType 传输的数据类型，具体类型见@see  BaseTransferData，DataType字段
     * @param dataObj          数据对象
     */
    open fun formatTransferData(dataTransferType: Int, dataObj: BaseTransferData, exception: Exception? = null): String? {
        // A non-null exception argument is rethrown at once, so it takes the same logged,
        // null-returning path as a real serialization failure.
        try {
            if (exception != null) {
                throw exception
            }
            // The envelope carries the caller's type number as given; here it is not checked
            // against dataObj.getDataType() or isValidType.
            val transferData = FormattedTransferData(dataTransferType, dataObj)
            return Gson().toJson(transferData)
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "formatTransferData exception:$e")
            return null
        }
    }

    /**
     * Holder object created on first access, giving one shared DataTransferManager.
     */
    private object InstanceHolder {
        val instance = DataTransferManager()
    }

    /**
     * Receives only objects that parseRemoteData parsed successfully and that are non-null.
     */
    interface DataCallback {
        fun onDataReceived(data: BaseTransferData)
    }

    companion object {
        private const val TAG = "DataTransferManager"

        private val sharedInstance = InstanceHolder.instance

        fun getInstance(): DataTransferManager {
            return sharedInstance
        }
    }

    /**
     * 数据格式约定(用于交互)
     */
    class FormattedTransferData<T : BaseTransferData> constructor(@field:SerializedName("data_transfer_type") private var dataTransferType: Int, @field:SerializedName("data") private var data: T) {
        private var checked: String = "false"
        override fun toString(): String {
            return "transferData:[data_transfer_type:$dataTransferType, data:$data]"
        }
    }

    /**
     * Inclusive range check: 1 and 10 pass, 0 and 11 fail.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isValidType(type: Int): Boolean {
        // type:[1, 10]
        return type in 1..10
    }
}
