/*
 * One method maps a Context to an Int that implementers supply.
 */
package usable

import android.content.Context

/**
 * 本机可用能力的位标记（应用使用、安全守护、屏幕共享等），登录与版本上报时带给服务端
 */
interface UsableContentProvider {
    fun getUsableContent(context: Context): Int
}
