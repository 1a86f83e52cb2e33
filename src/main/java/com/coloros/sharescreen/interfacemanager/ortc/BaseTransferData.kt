/*
 * Base type for transferable data, declaring its type code and whether the peer must reply.
 */
package com.coloros.sharescreen.interfacemanager.ortc

abstract class BaseTransferData {
    /**
     * 获取当前数据的类型
     */
    abstract fun getDataType(): Int

    /**
     * 该数据传输是否需要对端回复
     */
    abstract fun isNeedReply(): Boolean
}
