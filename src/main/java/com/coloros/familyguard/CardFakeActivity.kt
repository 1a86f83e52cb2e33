/*
 * Routes a card-click intent to the right screen: the album card action goes through
 * processAlbumAction, the member-edit action and card type 97 open HomeActivity via
 * startHomeActivity, and card type 96 opens the schedule list or an event detail depending on
 * card_jump_type, with any other type handed to the superclass. Each intent extra is read inside a
 * try/catch for ClassCastException, so a wrongly typed extra is logged and falls back to its
 * default. The album path first refreshes every cached album widget in the background, then
 * chooses ImgBrowserActivity, AlbumListActivity or HomeActivity.
 */
package com.coloros.familyguard

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import brarano.CalendarTracker
import app.album.stats.AlbumStats
import stat.StatUtil
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumListActivity
import com.coloros.melrelio.album.ImgBrowserActivity
import com.coloros.melrelio.album.card.AlbumCardProvider
import com.coloros.melrelio.album.card.CardUpdateProcessor
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.home.HomeActivity
import com.coloros.ocalendar.detail.DetailActivity
import com.coloros.ocalendar.list.ScheduleListActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 卡片点击时启动拉起的activity
 */
@SuppressLint("ScreencaptureDetector")
@AndroidEntryPoint
class CardFakeActivity : Hilt_CardFakeActivity() {

    override fun startHomeActivityByConditions() {
        val action = intent.action
        AppLog.d(TAG, "startHomeActivityByConditions action: $action")
        // The album action is checked before card_type is read, so album clicks ignore card_type
        // entirely.
        if ("com.oplus.melrelio.CARD_ALBUM" == action) {
            processAlbumAction()
            return
        }

        // -1 stays when the extra is missing or not an Int; it matches no branch below and so
        // reaches the superclass.
        var cardType = -1
        try {
            cardType = intent.getIntExtra("card_type", -1)
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "startHomeActivityByConditions card type error")
        }

        AppLog.d(TAG, "startHomeActivityByConditions card type: $cardType")
        // The member-edit action wins over any card_type, e.g. this action with card_type 96 still
        // opens HomeActivity with type 97 and the from-card flag set.
        val isEditFromCard =
            "com.oplus.melrelio.EDIT_MEMBER_FROM_CARD" == action
        // 成员列表卡片
        if (isEditFromCard) {
            startHomeActivity(true, 97)
            return
        }

        when (cardType) {
            // Here fromCard keeps its default false, so the select_member_from_card extra decides
            // the flag.
            97 -> startHomeActivity(cardType = cardType)
            96 -> {
                var cardJumpType = -1
                try {
                    cardJumpType = intent.getIntExtra("card_jump_type", -1)
                } catch (e: ClassCastException) {
                    AppLog.e(TAG, "startHomeActivityByConditions jump type error")
                }

                AppLog.d(TAG, "jump type: $cardJumpType")
                // Jump types other than 0 and 1, including the -1 fallback, start no activity in
                // this method.
                when (cardJumpType) {
                    0 -> {
                        // This local intent shadows the activity's intent until the end of the
                        // branch.
                        val intent = Intent(this, ScheduleListActivity::class.java)
                        intent.putExtra("card_type", cardType)
                        startActivityWithIntent(intent)
                        CalendarTracker.reportCalendarCardClickJumpOk(applicationContext)
                    }

                    1 -> {
                        var eventId: String? = null
                        try {
                            // The value is forwarded unchanged to DetailActivity under the same
                            // key.
                            eventId = intent.getStringExtra("key_notify_event_JSON")
                        } catch (e: ClassCastException) {
                            AppLog.e(TAG, "startHomeActivityByConditions eventJson error")
                        }

                        // A missing or empty value returns early, so neither DetailActivity nor
                        // the click report happens.
                        if (eventId.isNullOrEmpty()) {
                            AppLog.w(TAG, "startHomeActivityByConditions event id null")
                            return
                        }
                        val intent = Intent(this, DetailActivity::class.java)
                        intent.putExtra("key_notify_event_JSON", eventId)

                        startActivityWithIntent(intent)
                        CalendarTracker.reportCalendarCardClickJumpOk(applicationContext)
                    }
                }
            }

            else -> super.startHomeActivityByConditions()
        }
    }

    /**
     * Builds the HomeActivity intent: fromCard true forces select_member_from_card to true,
     * otherwise the incoming extra decides; a missing widgetCode is sent as an empty string.
     */
    private fun startHomeActivity(fromCard: Boolean = false, cardType: Int) {
        // 点击成员卡片中动作区块的添加
        var isFromCard = false
        var widgetCode: String? = null
        // Both extras share one try, so a ClassCastException on the boolean also leaves widgetCode
        // null, which is then sent as an empty string.
        try {
            isFromCard = if (fromCard) {
                true
            } else {
                intent.getBooleanExtra("select_member_from_card", false)
            }

            widgetCode = intent.getStringExtra("widgetCode")
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "startHomeActivityByConditions widget code null")
        }

        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("card_type", cardType)
        intent.putExtra("select_member_from_card", isFromCard)
        intent.putExtra("widgetCode", widgetCode ?: "")
        // CLEAR_TOP reuses an existing HomeActivity in the task by finishing the activities above
        // it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        AppLog.i(TAG, "startHomeActivityByConditions $isFromCard $widgetCode")
        // The add-member event is reported on every call, whichever branch led here.
        StatUtil.reportSingleKey(
            BaseApplication.appContext,
            "event_click_card_add_member"
        )
        startActivityWithIntent(intent)
    }

    private fun processAlbumAction() {
        // 无论动作是啥，都需要更新一下卡片
        GlobalScope.launch {
            AlbumCardProvider.widgetCodesCache.forEach {
                CardUpdateProcessor(BaseApplication.appContext, it).process()
            }
        }

        // 拉起不同的页面
        var albumAction: String? = ""
        try {
            albumAction = intent.getStringExtra("ACTION_ALBUM_EXTRA_TYPE")
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "startHomeActivityByConditions album type error")
        }

        // With no network the requested action is overridden, and since this value matches neither
        // branch below, HomeActivity opens.
        if (!NetworkUtils.isNetworkConnected(this)) {
            albumAction = "ACTION_ALBUM_CARD_ERROR"
        }

        AppLog.i(TAG, "processAlbumAction $albumAction")
        if ("ACTION_ALBUM_CARD_SHOW_ALBUM" == albumAction) {
            AppLog.i(TAG, "processAlbumAction lifecycleScope:$lifecycleScope")
            // The coroutine is bound to the activity lifecycle and runs on the main dispatcher;
            // only the database read below moves to IO.
            lifecycleScope.launch {
                var albumID = ""
                var userId = ""
                try {
                    userId = intent.getStringExtra("userId") ?: ""
                    albumID = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
                } catch (e: Throwable) {
                    AppLog.e(TAG, "startHomeActivityByConditions albumID error")
                }

                var albumInfo: Album? = null
                // The album is looked up only for a non-empty userId that equals userEmail.
                // Otherwise albumInfo stays null and home opens.
                if (userId.isNotEmpty() &&
                    userId == SingletonRepository.instance.getUserEmail()
                ) {
                    albumInfo = withContext(Dispatchers.IO) {
                        AlbumDatabase.getInstance().albumDao.getAlbum(
                            userId,
                            albumID
                        )
                    }
                }

                AppLog.i(TAG, "processAlbumAction albumInfo:${albumInfo == null}")
                // A found album opens the image browser with its id, owner id, album name and data
                // owner, marked as from card; a mismatched user or missing album falls back to
                // home without the click report.
                if (albumInfo != null) {
                    val extra = Bundle().apply {
                        putString("extra_click_album_id", albumInfo.albumId)
                        putString("extra_click_owner_id", albumInfo.ownerId)
                        putString("extra_click_owner_name", albumInfo.albumName)
                        putString(
                            "extra_click_data_owner",
                            albumInfo.dataOwner
                        )

                        putBoolean("extra_click_from_card", true)
                    }
                    startActivityByClass(
                        ImgBrowserActivity::class.java,
                        extra,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    AlbumStats.trackCardClickJumpOk(applicationContext)
                } else {
                    startActivityByClass(HomeActivity::class.java)
                }
            }
        } else if ("ACTION_ALBUM_CARD_ADD_ALBUM" == albumAction) {
            // The incoming extras are passed through unchanged to AlbumListActivity.
            startActivityByClass(
                AlbumListActivity::class.java,
                intent.extras,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            AlbumStats.trackCardClickJumpOk(this)
        } else {
            startActivityByClass(HomeActivity::class.java)
        }
    }

    companion object {
        private const val TAG = "CardFakeActivity"
    }
}
