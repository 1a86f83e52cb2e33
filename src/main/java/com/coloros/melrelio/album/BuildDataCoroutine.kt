/*
 * Walks the items once, gives each a date label (today, yesterday, a weekday-style stamp within
 * this week, otherwise a styled date), and opens a new DateTitle whenever the label differs from
 * the previous item's; the returned map is keyed by each title's absolute adapter position.
 */
package com.coloros.melrelio.album

import androidx.collection.ArrayMap
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.utils.TimeFormatter
import com.coloros.melrelio.common.utils.DateFormatUtil

suspend fun buildDataCoroutine(
    topTipType: Int?,
    activity: ImageListActivity,
    items: List<AlbumContentItem>,
): ArrayMap<Int, ImageListActivity.DateTitle> {
    val _topTipType = topTipType ?: activity.imageAdapter.topTipType
    // Positions shift by one when a top tip is shown, with the tip type taken from the argument or
    // else from the adapter.
    val offset = if (_topTipType > 0) 1 else 0 //top tip offset
    val titleMap = ArrayMap<Int, ImageListActivity.DateTitle>()

    var segmentStart = 0
    var segmentTitle: String? = null
    if (items.isNotEmpty()) {
        val todayTipLabel = activity.getString(AlbumResources.main_usage_goto_today)
        val yesterdayTipLabel = activity.getString(AlbumResources.health_update_date_yesterday)

        items.forEachIndexed { index, item ->
            val itemTitle = when {
                TimeFormatter.isToday(item.uploadTime) -> {
                    todayTipLabel //今天内容
                }

                TimeFormatter.isYesterday(item.uploadTime) -> {
                    yesterdayTipLabel //昨天内容
                }

                TimeFormatter.isThisWeek(item.uploadTime) -> {
                    DateFormatUtil.formatDateTimeAbbrev(activity.applicationContext, item.uploadTime)
                }

                else -> {
                    DateFormatUtil.formatDateWithStyle(item.uploadTime, 2)
                }
            }

            if (itemTitle != segmentTitle) {
                val titleCount = titleMap.size
                // The key counts earlier items, earlier titles and the tip: with offset 1 and
                // labels today, today, yesterday, titles land at 1 and 4, and items at 2, 3 and 5.
                segmentStart = index + titleCount + offset
                val item = ImageListActivity.DateTitle(itemTitle!!, titleCount + 1, 1)
                titleMap[segmentStart] = item //add item，key:绝对的位置
                segmentTitle = itemTitle
            } else {
                // A repeated label only raises the open segment's count by one.
                val lastit = titleMap[segmentStart]
                titleMap[segmentStart]?.let {
                    it.count = 1 + (lastit?.count ?: 0)
                }
            }
        }
    }
    return titleMap
}
