/*
 * Declares the public contract of a config controller: checking for updates, creating or loading
 * typed config objects, reporting whether initialization has finished, and registering callbacks
 * for when it does.
 */
package com.heytap.baselib.cloudctrl

import app.callback.NoArgFunction
import com.heytap.nearx.cloudconfig.observable.Observable

interface CCfit {

    /**
     * 检测是否有更新
     */
    fun checkUpdate():Boolean

    /**
     * 创建配置对象，返回其同步版本
     */
    fun <T> create(clazz: Class<T>): T

    /**
     * 加载配置对象
     */
    fun <T> load(clazz: Class<T>): Observable<T>

    /**
     * 是否已经初始化数据
     */
    fun hasInited(): Boolean

    /**
     * 添加初始化完成回调
     */
    fun addOnInitialized(cb: NoArgFunction<Unit>)
}
