/*
 * Reports album-card analytics through StatUtil in three forms: a bare event key with a Context, a
 * map of object values scoped to PAGE_ID, and a map of string values scoped to PAGE_ID and sent
 * with a Context. Each method is a stateless one-shot report, and callers pick the one that
 * matches the user action. Java can call the @JvmStatic functions as static methods on AlbumStats;
 * the unmarked ones need the INSTANCE reference there.
 */
package app.album.stats

import android.content.Context
import stat.StatUtil

/**
 * 相册卡片统计上报，TrackPoint ID 2018201。
 */
object AlbumStats {
    /**
     * Only the map-based reports take this page identifier; the single-key reports go out without
     * it.
     */
    private const val PAGE_ID = "2018201"

    /**
     * Keys in this block through EVENT_DELETE_ATLAS go out as single-key reports; the last two
     * name page-scoped events that carry counts.
     */
    private const val EVENT_CARD_SHOW = "album_card_show"
    private const val EVENT_CARD_CLICK = "album_card_click"
    private const val EVENT_CARD_CLICK_JUMP_OK = "album_card_click_jump_ok"
    private const val EVENT_CARD_REMOVE = "album_card_remove"
    private const val EVENT_ENTER_DETAIL = "event_album_enter_detail"
    private const val EVENT_UPLOAD_PICTURES = "event_upload_pictures"
    private const val EVENT_ADD_ATLAS = "event_add_atlas"
    private const val EVENT_CREATE_FROM_CARD = "create_album_from_card"
    private const val EVENT_EDIT_ATLAS = "event_edit_atlas"
    private const val EVENT_DELETE_ATLAS = "event_delete_atlas"
    private const val EVENT_UPLOAD_SUCCESS = "upload_album_success"
    private const val EVENT_UPLOAD_FAIL = "upload_album_fail"

    @JvmStatic
    fun trackCardShow(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_CARD_SHOW)
    }

    @JvmStatic
    fun trackCardAlbumCount(count: Int) {
        // The count stays an Int in this map, unlike the reportCommon events below, which turn
        // each count into a String.
        StatUtil.reportObjectMap(PAGE_ID, "album_card_count", mapOf("count" to count))
    }

    @JvmStatic
    fun trackCardClick(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_CARD_CLICK)
    }

    @JvmStatic
    fun trackCardClickJumpOk(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_CARD_CLICK_JUMP_OK)
    }

    @JvmStatic
    fun trackCardRemove(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_CARD_REMOVE)
    }

    @JvmStatic
    fun trackEnterDetail(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_ENTER_DETAIL)
    }

    fun trackUploadPictures(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_UPLOAD_PICTURES)
    }

    fun trackAddAtlas(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_ADD_ATLAS)
    }

    @JvmStatic
    fun trackCreateAlbumFromCard(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_CREATE_FROM_CARD)
    }

    fun trackEditAtlas(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_EDIT_ATLAS)
    }

    fun trackDeleteAtlas(context: Context) {
        StatUtil.reportSingleKey(context, EVENT_DELETE_ATLAS)
    }

    @JvmStatic
    fun trackUploadClick(context: Context, picCount: Int, videoCount: Int) {
        // Both counts go out as decimal strings: for example, 3 pictures and 0 videos become
        // picture_count="3" and video_count="0".
        StatUtil.reportCommon(
            context,
            PAGE_ID,
            "event_click_upload",
            HashMap<String, String>().apply {
                this["picture_count"] = picCount.toString()
                this["video_count"] = videoCount.toString()
            },
        )
    }

    @JvmStatic
    fun trackUploadSuccess(context: Context, successCount: Int) {
        StatUtil.reportCommon(
            context,
            PAGE_ID,
            EVENT_UPLOAD_SUCCESS,
            HashMap<String, String>().apply {
                this["upload_suc_count"] = successCount.toString()
            },
        )
    }

    @JvmStatic
    fun trackUploadFail(context: Context, succCount: Int, failCount: Int) {
        StatUtil.reportCommon(
            context,
            PAGE_ID,
            EVENT_UPLOAD_FAIL,
            HashMap<String, String>().apply {
                // This event uses the key success_count, not the upload_suc_count key that
                // trackUploadSuccess sends.
                this["success_count"] = succCount.toString()
                this["fail_count"] = failCount.toString()
            },
        )
    }
}
