/*
 * Contract for sending a finished map of trace fields to an uploader.
 */
package com.platform.usercenter.trace.rumtime

/**
 * 提供上报实现能力
 */
interface IUploadFactory {

    fun upload( data :Map<String,String>)

}
