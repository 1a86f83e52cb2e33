/*
 * Implements the trace library's HTTP delegate with plain HttpURLConnection calls. uploadFile
 * sends a file as a raw POST body, checkUpload fetches the upload configuration with a GET and
 * parses its JSON, and uploadCode sends a POST with no body. Each call opens its own connection,
 * and the methods share no state. uploadFile and uploadCode log an exception and return null,
 * while checkUpload rethrows it.
 */
package com.coloros.melrelio.common.log

import com.alibaba.fastjson.JSON
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import traceupload.IHttpDelegate
import traceupload.UploadResponse

class DefaultHttpDelegate : IHttpDelegate {

    companion object {
        private const val TAG = "DefaultHttpDelegate"
    }

    /**
     * Streams the file in 1024-byte chunks into the request body, then reads the response line by
     * line. It returns the status code with the lines joined and their separators dropped: a body
     * of "{", "a:1", "}" on three lines becomes "{a:1}". It returns null when anything throws.
     */
    override fun uploadFile(url: String, file: File): UploadResponse? {
        var result: String = ""
        var inputStream: InputStream? = null
        var outputStream: DataOutputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
            val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.requestMethod = "POST"
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.setRequestProperty("Charset", "UTF-8")
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.setRequestProperty("Accept", "application/json")

            // Obtaining the output stream connects implicitly, so every request property must
            // already be set above; setting one afterwards would throw.
            outputStream = DataOutputStream(connection.outputStream)
            fileInputStream = FileInputStream(file)
            val buffer = ByteArray(1024)
            var len: Int
            // read returns -1 at end of file, and len holds the bytes actually read. A 2500-byte
            // file is therefore written as 1024, 1024 and then 452 bytes.
            while (fileInputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
            // getInputStream throws for 4xx and 5xx statuses, so those responses end in the catch
            // block and null, not in an UploadResponse.
            inputStream = connection.inputStream
            val responseBody = StringBuilder()
            var line: String? = null
            // InputStreamReader is built without a charset, so the platform default charset
            // decodes the body.
            val reader = BufferedReader(InputStreamReader(inputStream))
            while (reader.readLine().also { line = it } != null) {
                responseBody.append(line)
            }
            result = responseBody.toString()
            return UploadResponse(connection.responseCode, result)
        } catch (e: Exception) {
            AppLog.e(TAG, "uploadFile failed! ", e)
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip closing
            // the others, and close errors are ignored.
            try {
                fileInputStream?.close()
            } catch (e: IOException) {

            }
            try {
                outputStream?.close()
            } catch (e: IOException) {

            }
            try {
                inputStream?.close()
            } catch (e: IOException) {

            }
        }
        // Reached only after an exception was caught, because the try block returns on success.
        return null
    }

    /**
     * Errors are logged and then rethrown to the caller as an IllegalStateException. Parsing runs
     * only on a body that was read successfully.
     */
    override fun checkUpload(url: String): UserTraceConfigDto {
        var result: String = ""
        var inputStream: InputStream? = null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // Connect timeout of 5 seconds; a failure to connect within it throws and is rethrown
            // by the catch block below.
            connection.connectTimeout = 5 * 1000
            connection.setRequestProperty("Accept", "application/json")
            connection.connect()
            // Reading responseCode here already performs the request, so the status is logged
            // before the body is read.
            AppLog.d(
                TAG,
                "executeByGET_code: ${connection.responseCode} ,message: ${connection.responseMessage}"
            )
            inputStream = connection.inputStream
            val responseBody = StringBuilder()
            var line: String? = null
            val reader = BufferedReader(InputStreamReader(inputStream))
            while (reader.readLine().also { line = it } != null) {
                responseBody.append(line)
            }
            result = responseBody.toString()
            connection.disconnect()
        } catch (e: Exception) {
            AppLog.e(TAG, "checkUpload failed! ", e)
            throw IllegalStateException("checkUpload failed", e)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {

            }
        }
        // fastjson maps the joined body onto UserTraceConfigDto by field name.
        val userTraceConfigDto =
            JSON.parseObject(
                result,
                UserTraceConfigDto::class.java
            )
        AppLog.i(TAG, "checkUpload-->UserTraceConfigDto:" + userTraceConfigDto)
        return userTraceConfigDto
    }

    /**
     * connect() sends the POST without writing any body, and reading responseCode waits for the
     * server's status. Only the code is returned, with no body. Null is returned on any exception.
     */
    override fun uploadCode(url: String): UploadResponse? {
        try {
            val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.requestMethod = "POST"
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.setRequestProperty("Charset", "UTF-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.connect()
            return UploadResponse(connection.responseCode)
        } catch (e: Exception) {
            AppLog.e(TAG, "uploadCode failed! ", e)
        }
        return null
    }

}
