/*
 * Downloads the config file for one UpdateConfigItem, checks its ECDSA signature against
 * publicKey, and keeps only the verified payload in downloadDir. process chains the two steps:
 * downloadFile saves the HTTP body to a temporary file, then checkAndCopyFile parses its header,
 * verifies the signature, copies the payload to a new file and deletes the download. Exceptions
 * from either step go to stat, which also holds the current step number. enqueue and execute hand
 * the work to a lazily built RealExecutor.
 */
package com.heytap.baselib.cloudctrl.database

import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem
import com.heytap.baselib.cloudctrl.stat.TaskStat
import com.heytap.baselib.net.ICloudHttpClient
import com.heytap.baselib.net.IRequest
import com.heytap.baselib.net.IResponse
import com.heytap.baselib.utils.SecurityUtils
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import java.io.File

/**
 * 网络请求下载配置云控文件
 */

internal class NetSourceDownCloudTask(
    private val downloadDir: File,
    private val client: ICloudHttpClient,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = ""
) : ICloudStepTask<UpdateConfigItem, NetSourceDownRet> {

    /**
     * Built on first use of enqueue or execute and given this task, so it can run process.
     */
    private val logic: RealExecutor<UpdateConfigItem, NetSourceDownRet> by lazy {
        object : RealExecutor<UpdateConfigItem, NetSourceDownRet>(this) {}
    }

    /**
     * Check and copy data to temp directory.
     *
     * @param tempFile 临时下载文件路径
     */
    private fun checkAndCopyFile(tempFile: String?): Pair<Boolean, String?> {
        // A null path means the download failed, and the result is then (false, null).
        if (null != tempFile) {
            var rBufferedSource: BufferedSource? = null
            try {
                // Step 1 marks verification, so stat's step reads 1 if an exception is reported
                // from here.
                stat?.taskStep = 1
                rBufferedSource = File(tempFile).source().buffer()
                // Header layout: a 4-byte length, an 8-byte value reused in the output name,
                // another 4-byte int, then the signature of gLen minus 12 bytes; for example, gLen
                // 84 gives a 72-byte signature, and every remaining byte is the signed payload.
                val gLen = rBufferedSource.readInt()
                val crc64EcmaPoly = rBufferedSource.readLong()
                val sigLen = rBufferedSource.readInt()
                val signData = rBufferedSource.readByteArray((gLen - 8 - 4).toLong())
                val bytes = rBufferedSource.readByteArray()
                rBufferedSource.close()
                //对原始数据进行验签
                val isDataValid = SecurityUtils.ECDSA.verify(bytes, signData, publicKey)
                if (isDataValid) {
                    // The output name carries the current time and the header's long value, and
                    // the payload is fully written before the download is removed.
                    val tempFileName = "${downloadDir}${File.separator}temp_config_${System.currentTimeMillis()}_${crc64EcmaPoly}.gz"
                    val file = File(tempFileName)
                    file.sink().buffer().apply {
                        write(bytes)
                        flush()
                        close()
                    }
                    //删除临时下载文件
                    File(tempFile).delete()
                    return Pair(true, tempFileName)
                }
            } catch (ex: Exception) {
                stat?.onException(ex)
            } finally {
                rBufferedSource?.close()
                // This runs on every path, so the downloaded file is removed whether verification
                // succeeds, fails or throws.
                File(tempFile).delete()
            }
        }
        return Pair(false, null)
    }

    /**
     * Download update config to cloud control directory.
     *
     */
    private fun downloadFile(): String? {
        try {
            // A null url skips the request and the method returns null.
            configItem.url?.let {
                stat?.taskStep = 0
                val request = IRequest.Builder()
                    .url(it)
                    .build()
                val response: IResponse = client.sendRequest(request)
                if (response.isSuccess()) {
                    //将配置写入到临时文件
                    val tempFileName = "${downloadDir}${File.separator}temp_file_${System.currentTimeMillis()}_${configItem.id}.gz"
                    File(tempFileName)
                        .sink()
                        .buffer()
                        .use { sink ->
                            response.body()?.let { body -> sink.write(body) }
                            sink.flush()
                        }
                    return tempFileName
                }
            }
        } catch (ex: Exception) {
            stat?.onException(ex)
        }
        return null
    }

    override fun process(): Result<NetSourceDownRet> {
        val (dataValid, config) = checkAndCopyFile(downloadFile())
        return Result(NetSourceDownRet(dataValid, config, configItem))
    }

    override fun configId(): String {
        return configItem.id.toString()
    }

    fun enqueue(callback: Callback<NetSourceDownRet>) {
        logic.enqueue(callback = callback)
    }

    fun execute(): NetSourceDownRet {
        return logic.execute().data as NetSourceDownRet
    }
}
