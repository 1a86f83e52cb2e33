/*
 * Holds integer status codes as compile-time constants that callers read straight off the
 * interface.
 */
package com.heytap.common

/**
 * 返回码定义
 */
internal interface HttpCode {
    /**
     * Each value is const, so it is inlined wherever it is used.
     */
    companion object {
        // app服务出错
        const val Code_500 = 500
        //接收请求等待超时
        const val Code_501 = 501
        //接收请求客户端主动取消请求
        const val Code_502 = 502
        //app服务未知异常
        const val Code_503 = 503
        //通信太上上线，链路可能已经中断
        const val Code_504 = 504

        /**
         * 起始值
         */
        const val Code_389 = 389

        /**
         * 终止值
         */
        const val Code_399 = 399
    }
}
