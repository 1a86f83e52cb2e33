package com.platform.usercenter.trace.rumtime

/**
 * 埋点拦截器
 */
interface ITraceInterceptor {
    /**
     * 拦截并处理埋点数据
     * @param traceData 需要上传的埋点数据
     * @return 返回处理后的埋点数据
     */
    fun intercept(traceData: MutableMap<String, String>): MutableMap<String, String>
}
