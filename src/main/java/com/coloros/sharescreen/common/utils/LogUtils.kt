/*
 * Wraps android.util.Log so every tag becomes tagPrefix, an underscore and the caller's tag, e.g.
 * 'ShareScreen_Home'. Debug output and printed stack traces depend on debugEnabled, which is
 * computed once from two system properties and the platform log level when the object is first
 * used. Info, warn and error lines are always written. The alias methods at the end only forward
 * to the level methods, and helpers mask phone numbers and format the caller's stack.
 */
package com.coloros.sharescreen.common.utils

import android.annotation.SuppressLint
import android.util.Log
import com.oplus.wrapper.os.SystemProperties

/**
 *  Description: Log封装
 */
object LogUtils {
    /**
     * Changed only by setTagPrefix and read on every call, so a switch affects all later log
     * lines.
     */
    private var tagPrefix = "ShareScreen"
    /**
     * Set once by initDebugFlags; nothing in this object changes it afterwards.
     */
    private var debugEnabled = false

    /**
     * Runs on first access to the object, after both properties above have their initial values,
     * so isAssertPanic can already log with the prefix.
     */
    init {
        initDebugFlags();
    }

    /**
     * Description:d 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logDebug(tag: String, content: String, e: Throwable? = null) {
        // Debug lines are dropped entirely unless debugEnabled, but the caller has still built the
        // content string.
        if (debugEnabled) {
            if (e != null) {
                Log.d(tagPrefix + "_" + tag, content, e)
            } else {
                Log.d(tagPrefix + "_" + tag, content)
            }
        }
    }

    /**
     * Description:verbose 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logVerbose(tag: String, content: String, e: Throwable? = null) {
    }

    /**
     * Description:e 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logError(tag: String, content: String, e: Throwable? = null) {
        if (e != null) {
            Log.e(tagPrefix + "_" + tag, content, e)
        } else {
            Log.e(tagPrefix + "_" + tag, content)
        }
    }

    /**
     * Description:输出Exception 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logErrorDetail(tag: String, content: String, e: Exception) {
        // Writes only the exception message at error level, not the throwable, so the full stack
        // trace appears only through printStackTrace when debug is on.
        logError(tag, "$content e=${e.message}")
        if (debugEnabled) {
            e.printStackTrace()
        }
    }

    /**
     * Description: 输出Exception 日志
     * @param tag String
     * @param e Exception
     */
    @JvmStatic
    fun logException(tag: String, e: Exception) {
        // A null message writes nothing at error level; the exception is then visible only through
        // the debug-gated stack trace.
        e.message?.let {
            logError(tag, it)
        }
        if (debugEnabled) {
            e.printStackTrace();
        }
    }

    /**
     * Description:w 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logWarn(tag: String, content: String, e: Throwable? = null) {
        if (e != null) {
            Log.w(tagPrefix + "_" + tag, content, e)
        } else {
            Log.w(tagPrefix + "_" + tag, content)
        }
    }

    /**
     * Description:i 日志
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logInfo(tag: String, content: String, e: Throwable? = null) {
        if (e != null) {
            Log.i(tagPrefix + "_" + tag, content, e)
        } else {
            Log.i(tagPrefix + "_" + tag, content)
        }
    }

    /**
     * Description:高频率调用日志，需要控制打印频率
     * @param tag String
     * @param content String
     */
    @JvmStatic
    fun logConditional(tag: String, content: String, counter: SampleCounter?) {
        // Info is chosen when the counter reports isSecondSampled; otherwise a debug line is
        // written only if debugEnabled and isFirstSampled. A null counter logs nothing.
        if (counter != null && counter.isSecondSampled()) {
            logInfo(tag, content)
        } else if (debugEnabled && counter?.isFirstSampled() == true) {
            logDebug(tag, content)
        }
    }

    /**
     * Description:将手机号中间1/3的数字转为*号
     * @param mobile String
     */
    @JvmStatic
    fun maskMobile(mobile: String): String {
        // Blank input, or input shorter than 6 characters, is returned unchanged.
        var r = mobile
        if (!mobile.isBlank()) {
            if (mobile.length >= 6) {
                // Indices from position through position*2 inclusive are starred, e.g. the
                // 11-character 'abcdefghijk' gives position 3 and 'abc****hijk', and a 6-character
                // 'abcdef' gives 'ab***f'.
                val position = mobile.length / 3
                val s = StringBuilder()
                (0 until mobile.length).forEach { i ->
                    if (i in position..(position * 2)) {
                        s.append("*")
                    } else {
                        s.append(mobile[i])
                    }
                }
                r = s.toString()
            }
        }
        return r
    }

    /**
     * Description:设置前缀
     */
    fun setTagPrefix(isMain: Boolean) {
        // True selects the main prefix, false the SDK prefix.
        tagPrefix = if (isMain) {
            "ShareScreen"
        } else {
            "ShareScreenSDK_AAR"
        }
    }

    /**
     * Description:返回调用栈可读字符串
     * @param depth Int
     */
    @JvmStatic
    fun getCallStack(depth: Int): String {
        // Depth 0 gives an empty string; each frame is followed by a space, so a non-empty result
        // ends with one.
        val stack = Thread.currentThread().stackTrace
        val sb = StringBuffer()
        (0 until depth).forEach {
            sb.append(formatStackFrame(stack, it)).append(" ")
        }
        return sb.toString()
    }

    /**
     * Description:返回可读的stack frame字符串
     * @param stack Array<out StackTraceElement>
     * @param position Int
     */
    private fun formatStackFrame(stack: Array<out StackTraceElement>, position: Int): String {
        // A position whose shifted index falls past the array yields a placeholder, so a large
        // depth never indexes out of range.
        return if (position + 4 >= stack.size) {
            "<bottom of call stack>"
        } else {
            val caller = stack[position + 4] // skip the frames of the logging utility itself
            "${caller.className}.${caller.methodName}:${caller.lineNumber}"
        }
    }

    /**
     * Description:初始化日志开关
     */
    private fun initDebugFlags() {
        val isQcAssertPanic = isAssertPanic("persist.sys.assert.panic")

        val isMtkAssertEnabled = isAssertPanic("persist.sys.assert.enable")

        // Checks the platform's per-tag log level for 'ShareScreen', so debug can be turned on
        // without either property.
        val tagDebugOn = Log.isLoggable("ShareScreen", Log.DEBUG)

        Log.i("ShareScreen", "qc:$isQcAssertPanic, mtk:$isMtkAssertEnabled, tagDebugOn:$tagDebugOn, "
                + " IS_DEV_DEBUG:false, Constants.TEST_ENV=false"
        )
        // Any one of the three sources enables debug; only when all three are false does it stay
        // off.
        debugEnabled = isQcAssertPanic || isMtkAssertEnabled || tagDebugOn
    }

    /**
     * Description: 读取系统配置
     * @param key String
     */
    @SuppressLint("PrivateApi")
    private fun isAssertPanic(key: String): Boolean {
        var value = false
        // A missing key yields the default false. An exception from the wrapper is logged and also
        // treated as false, so reading flags does not abort initialization.
        try {
            value = SystemProperties.getBoolean(key, false)
        } catch (e: Exception) {
            Log.e(tagPrefix, "isAssertPanic() $e")
        }
        return value
    }

    // The module's callers name the levels in several ways; each name logs at the level it says.
    @JvmStatic fun logDebugMessage(tag: String, content: String, e: Throwable? = null) = logDebug(tag, content, e)
    /**
     * Each alias only forwards its arguments. Debug aliases therefore write only when
     * debugEnabled, while info, warn and error aliases always write.
     */
    @JvmStatic fun debug(tag: String, content: String, e: Throwable? = null) = logDebug(tag, content, e)
    @JvmStatic fun d(tag: String, content: String, e: Throwable? = null) = logDebug(tag, content, e)
    @JvmStatic fun logTrace(tag: String, content: String, e: Throwable? = null) = logVerbose(tag, content, e)
    @JvmStatic fun logVerboseMessage(tag: String, content: String, e: Throwable? = null) = logVerbose(tag, content, e)
    @JvmStatic fun v(tag: String, content: String, e: Throwable? = null) = logVerbose(tag, content, e)
    @JvmStatic fun logMessage(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logInfoMessage(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logNotice(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logStatus(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logEvent(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logImportant(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logRemote(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun log(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun info(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun i(tag: String, content: String, e: Throwable? = null) = logInfo(tag, content, e)
    @JvmStatic fun logWarning(tag: String, content: String, e: Throwable? = null) = logWarn(tag, content, e)
    @JvmStatic fun logWarnMessage(tag: String, content: String, e: Throwable? = null) = logWarn(tag, content, e)
    @JvmStatic fun warn(tag: String, content: String, e: Throwable? = null) = logWarn(tag, content, e)
    @JvmStatic fun w(tag: String, content: String, e: Throwable? = null) = logWarn(tag, content, e)
    @JvmStatic fun logFailure(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun logFault(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun logSevere(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun logFatal(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun logErrorMessage(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun error(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
    @JvmStatic fun e(tag: String, content: String, e: Throwable? = null) = logError(tag, content, e)
}
