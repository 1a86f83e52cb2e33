package com.coloros.melrelio.album

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File

/** 处理相册内容文件操作的接口 */
interface AlbumFileRepository {
    /** 判断sd卡是否挂载 */
    fun isExternalStorageMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * 获取远程文件的下载地址
     * @param context 上下文
     * @param token 令牌
     * @param familyId 家庭ID
     * @param fileId 文件ID
     * @param fileName 文件名
     */
    suspend fun getRemoteUrl(context: Context, token: String, familyId: String, fileId: Long?, fileName: String?): String?

    /**
     * 获取将缩略图所展示的File
     * @param context 上下文
     * @param fileName 文件名
     * @param thumbFolder 查询的目录
     */
    fun getCacheFile(context: Context, thumbFolder: String, fileName: String): File

    /**
     * 拼接生成文件路径
     * @param dir 路径的目录
     * @param thumbFolder 当前操作的目录
     * @param fileName 文件完整名称
     */
    fun buildFilePath(dir: File, thumbFolder: String, fileName: String?): String?

    /**
     * 从本地解析出缩略图, 用于展示
     * @param context 上下文
     * @param fileName 文件完整名称
     * @param fileId 文件ID
     * @param isScale 标记是否是缩放的
     */
    suspend fun decodeLocalThumb(context: Context, fileName: String, fileId: Long, isScale: Boolean = false): Bitmap?

    /**
     * 上传文件, 返回是否上传成功
     * @param url 上传的目的地址
     * @param token 令牌
     * @param familyId 家庭ID
     * @param deviceId 被操作的设备ID
     * @param thumbFolder 当前操作的目录
     * @param fileName 文件完整名称
     * @param retryCount 重试的次数
     */
    suspend fun uploadImage(url: String, token: String, familyId: String, deviceId: String, thumbFolder: String, fileName: String, retryCount: Int): Boolean

    /** 下载指定的图像, 返回是否下载成功
     * @param url 下载的地址
     * @param token 令牌
     * @param familyId 家庭ID
     * @param deviceId 被操作的设备ID
     * @param thumbFolder 缩略图所在的当前相册的分类
     * @param fileId 文件ID
     * @param savePath 保存的路径
     * @param fileName 文件完整名称
     */
    suspend fun downloadImage(url: String, token: String, familyId: String, deviceId: String, thumbFolder: String, fileId: Long, savePath: String, fileName: String): Boolean

    /** 获取指定名称的目录 */
    fun getThumbDir(context: Context, folderName: String): File
}
