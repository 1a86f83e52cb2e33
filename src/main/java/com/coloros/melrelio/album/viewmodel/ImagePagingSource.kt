/*
 * Pages a fixed in-memory list of MediaInfo for the Paging library, using list indexes as keys.
 * Each load copies the requested slice and decodes every thumbnail in it at once on the IO
 * dispatcher. It then attaches the bitmaps before returning the page. The two callbacks report
 * that a load finished and whether the list was empty.
 */
package com.coloros.melrelio.album.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.math.max
import kotlin.math.min

class ImagePagingSource(
    private val context: Context,
    private var infos: List<MediaInfo>,
    private val scope: CoroutineScope,
    private val onLoadComplete: () -> Unit,
    private val onEmptyList: (Boolean) -> Unit
) : PagingSource<Int, MediaInfo>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaInfo> {
        val now = System.currentTimeMillis()
        //为null时取默认值
        val key = params.key ?: 0
        // Runs as a child of the supplied scope and is awaited here, so cancelling that scope also
        // ends this load.
        return scope.async<LoadResult<Int, MediaInfo>>(Dispatchers.IO) {
            if (infos.isEmpty()) {
                onLoadComplete()
                onEmptyList(true)
                return@async LoadResult.Page(emptyList(), null, null)
            }
            val result = mutableListOf<MediaInfo>()

            // With 50 items and loadSize 20: Append at key 40 gives 40 to 50, and Prepend at key
            // 10 gives 0 to 10.
            val range = when (params) {
                //刷新第一页数据/往下加载更多数据
                is LoadParams.Refresh, is LoadParams.Append -> {
                    key to min(infos.size, key + params.loadSize)
                }
                //加载更新的数据
                is LoadParams.Prepend -> {
                    max(0, key - params.loadSize) to key
                }
            }
            var (start, end) = range
            // Handles a key past the end: key 60 with 50 items gives 60 to 50, which becomes 30 to
            // 50.
            if (start > end) {
                start = max(0, end - params.loadSize)
            }

            val prevKey = if (start == 0) null else start
            val nextKey = if (infos.size > end) end else null

            val loadBitmapDeferred = SparseArray<Deferred<Bitmap?>>()
            // Starts every decode before awaiting any, so thumbnails load concurrently; the
            // SparseArray key is the list index.
            for (i in start until end) {
                loadBitmapDeferred.put(i,
                    async { AlbumFileUtil.decodeLocalThumb(context, infos[i].path, infos[i].modifyTime) })
                // Copies without the bitmap, so the source list never holds decoded thumbnails.
                val mediaInfo = infos[i].allocate()
                mediaInfo.position = i
                result.add(mediaInfo)
            }
            AppLog.d(TAG, "source load ${end - start} items no bitmap cost ${System.currentTimeMillis() - now}")
            for (mediaInfo in result) {
                mediaInfo.thumb = loadBitmapDeferred[mediaInfo.position]?.await()
            }

            AppLog.d(TAG, "source load ${end - start} items with bitmap cost ${System.currentTimeMillis() - now}")

            onLoadComplete()
            onEmptyList(false)
            // Sets itemsBefore to start and itemsAfter to the count past end; slice 20 to 40 of 50
            // gives 20 and 10.
            LoadResult.Page(
                result,
                prevKey,
                nextKey,
                prevKey ?: 0,
                //传递未加载的数量
                infos.size - (nextKey ?: infos.size)
            )
        }.await()
    }


    /**
     * Keys are list indexes, so the anchor position restarts loading near the item last viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, MediaInfo>): Int? {
        return state.anchorPosition
    }

    companion object {
        private const val TAG = "ImagePickerViewModel"
    }

}
