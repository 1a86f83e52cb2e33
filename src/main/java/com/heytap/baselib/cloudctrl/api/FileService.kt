package com.heytap.baselib.cloudctrl.api

import com.heytap.nearx.cloudconfig.observable.Observable
import java.io.File

/**
 * Files are looked up by a Long id. listFiles returns every file under this service.
 */
interface FileService {
    /**
     * 获取外部文件
     *
     * @param id file id
     *
     * @return observeFile 当前文件
     */
    fun observeFile(id: Long): Observable<File>

    /**
     * 获取外部文件
     *
     * @param id file id
     *
     * @return {@Code id}对应的文件，如果文件不存在就返回{@Code null}
     */
    fun file(id: Long): File?

    /**
     * @return 服务下的所有文件
     */
    fun listFiles(): List<File>
}
