/*
 * Turns a click, described by extras on the activity's launching intent, into a member action and
 * then closes the activity. handle() reads the method name, family id, user id, photo and user
 * name on the IO dispatcher. It returns early unless the repository finds a member for the user
 * id. It then switches to the main thread to check the ids and pick a branch. Each branch builds a
 * MemberDetailActivity intent through createIntent, may add a "nextOp" extra, reports a statistics
 * key, starts that activity and finishes the current one with a transition. The "dial" branch
 * first asks the repository for the member's phone and dials it directly when one comes back.
 */
package com.coloros.melrelio.member.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import anim.AnimRes
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DialogUtil
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberDetailActivity
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.familyguard.member.repository.MemberDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stat.StatUtil

/**
 * The activity supplies the intent that handle() reads and is the one every branch finishes. The
 * repository is used both for the member lookup in handle() and for the basic-info fetch in the
 * dial branch.
 */
class MemberCardClickHandler(
        val activity: Activity,
        val memberRepository: MemberDetailRepository) {

    /**
     * @MethodName : finishWithAnimation
     * @Description : 关闭当前页面
     * @Param :
     * @Return :
     */
    private fun finishWithAnimation() {
        // The transition is set before finish() so that these enter and exit animations apply to
        // this close.
        activity.overridePendingTransition(AnimRes.ENTER, AnimRes.EXIT)
        activity.finish()
    }

    /**
     * @MethodName : createIntent
     * @Description : 创建数据传递 intent
     * @Param :
     * @Return :
     */
    private fun createIntent(familyId: Long, userId: String, photo: String, userName: String): Intent {
        // These extras mark the target as another member (isSelf false) who was not reached from a
        // notification. Callers add "nextOp" on top of them when the detail page should go on to a
        // follow-up action.
        return Intent(activity, MemberDetailActivity::class.java).apply {
            putExtra("familyId", familyId)
            putExtra("userId", userId)
            putExtra("photo", photo)
            putExtra("userName", userName)
            putExtra("isSelf", false)
            putExtra("is_from_notification", false)
            // NEW_TASK together with CLEAR_TASK starts the detail page in a fresh task and clears
            // any existing task for it. The caller still finishes this activity afterwards.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    /**
     * @MethodName : handleAssistClick
     * @Description : 处理点击辅助项事件
     * @Param :
     * @Return :
     */
    private fun handleAssistClick(familyId: Long, userId: String, photo: String, userName: String) {
        AppLog.d(TAG, "start handleClickAssist")
        StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_card_assist")
        // The detail page is started before this activity is finished, so the finish transition
        // plays against the new page.
        startDetailActivity(createIntent(familyId, userId, photo, userName).apply {
            putExtra("nextOp", "assist")
        })
        finishWithAnimation()
    }

    /**
     * @MethodName : handleCallClick
     * @Description : 点击了通话事件 -》 成员详情页面
     * @Param :
     * @Return :
     */
    private fun handleCallClick(familyId: Long, userId: String, photo: String, userName: String) {
        AppLog.d(TAG, "start MemberDetailActivity")
        // "dial" asks the detail page to place the call. This method also serves as the fallback
        // whenever syncMemberInfo cannot dial directly.
        val intent = createIntent(familyId, userId, photo, userName).apply {
            putExtra("nextOp", "dial")
        }

        StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_card_call")
        startDetailActivity(intent)
        finishWithAnimation()
    }

    /**
     * @MethodName : handleMemberClick
     * @Description : 点击了成员事件 -》 成员详情页面
     * @Param :
     * @Return :
     */
    private fun handleMemberClick(familyId: Long, userId: String, photo: String, userName: String) {
        AppLog.d(TAG, "start MemberDetailActivity")
        StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_card_member")
        // No "nextOp" is added here, so the detail page opens without a follow-up action.
        startDetailActivity(createIntent(familyId, userId, photo, userName))
        finishWithAnimation()
    }

    /**
     * @MethodName : handleVideoClick
     * @Description : 点击了视频事件 -》 成员详情页面
     * @Param :
     * @Return :
     */
    private fun handleVideoClick(familyId: Long, userId: String, photo: String, userName: String) {
        AppLog.d(TAG, "start MemberDetailActivity")
        StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_card_video")
        startDetailActivity(createIntent(familyId, userId, photo, userName).apply {
            putExtra("nextOp", "video")
        })
        finishWithAnimation()
    }

    /**
     * @MethodName : syncMemberInfo
     * @Description : 同步成员信息，有电话号码时直接拨号
     * @Param : [familyId, userId, photo, userName]
     * @Return : void
     * @throws : null
     */
    private fun syncMemberInfo(familyId: Long, userId: String, photo: String, userName: String) {
        // When offline, the basic-info lookup is skipped and the code goes straight to the detail
        // page with "dial".
        if (!NetworkUtils.isNetworkConnected(activity)) {
            AppLog.w(TAG, "no network")
            handleCallClick(familyId, userId, photo, userName)
            return
        }

        // The lookup is launched in GlobalScope, so it is not cancelled with the activity. Both
        // callbacks move their work back to Main because dialing, starting activities and
        // finishing run on the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            val member = MemberOriginInfo(familyId, userId, photo, userName)
            memberRepository.getMemberBasicInfo(member, object : MemberDetailRepository.BasicInfoCallback {
                override fun onSuccess(info: MemberBasicInfo?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        val phone = info?.phone
                        // A null info and a null phone both lead to the detail-page fallback. Any
                        // non-null phone is handed to dialNumber.
                        if (phone != null) {
                            // Call the phone number
                            AppLog.d(TAG, "start DialActivity")
                            DialogUtil.dialNumber(activity, phone)
                            finishWithAnimation()
                        } else {
                            // No member info or phone number, open MemberDetailActivity
                            AppLog.d(TAG, "start MemberDetailActivity")
                            handleCallClick(familyId, userId, photo, userName)
                        }
                    }
                }

                // On error, this falls back to the detail page with nextOp "dial" on the main thread.
                override fun onError(code: Int) {
                    AppLog.d(TAG, "onBasicInfoCodeResult: $code")
                    GlobalScope.launch(Dispatchers.Main) {
                        handleCallClick(familyId, userId, photo, userName)
                    }
                }
            })
        }
    }

    /**
     * @MethodName : startDetailActivity
     * @Description : 启动一个新的 Acitvity
     * @Param : [intent]
     * @Return : void
     * @throws : null
     */
    private fun startDetailActivity(intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * @MethodName : handle
     * @Description : 处理点击事件
     * @Param : []
     * @Return : void
     * @throws : null
     */
    suspend fun handle() {
        // handle() does its intent reading and repository lookup on IO, then switches to Main for
        // all UI work.
        withContext(Dispatchers.IO) {
            // Retrieve intent extras
            val method = activity.intent.getStringExtra("method")
            val extras: Bundle? = activity.intent.extras
            // Reading through get() and toString() accepts a family id stored as either a number
            // or text. For example, a Long 42 becomes "42" and is later parsed back to 42. A
            // missing extra becomes "".
            val familyId = extras?.get("familyId")?.toString() ?: ""
            val userId = extras?.get("userId")?.toString() ?: ""
            // The photo is read only as a String extra, so a missing or non-string value becomes
            // "".
            val photo = activity.intent.getStringExtra("photo") ?: ""
            val userName = extras?.get("userName")?.toString() ?: ""
            AppLog.d(TAG, "data: $method, $familyId, $userId, $userName")

            // If the repository returns null for this user id, handle() returns without choosing a
            // branch and without finishing the activity.
            memberRepository.getMember(userId) ?: return@withContext

            withContext(Dispatchers.Main) {
                // Execute code in the main thread
                val fid = try {
                    familyId.toLong()
                } catch (e: NumberFormatException) {
                    0L
                }
                if (fid == 0L || userId.isEmpty()) {
                    AppLog.d(TAG, "familyId is null or userId is empty")
                    finishWithAnimation()
                    return@withContext
                }
                // A null or unrecognised method takes the else branch and only closes the
                // activity.
                when (method) {
                    "assist" -> {
                        handleAssistClick(fid, userId, photo, userName)
                    }
                    "profile" -> {
                        handleMemberClick(fid, userId, photo, userName)
                    }
                    "dial" -> {
                        // Unlike the other branches, "dial" runs asynchronously through
                        // syncMemberInfo. It may end by dialing and finishing without ever opening
                        // the detail page.
                        syncMemberInfo(fid, userId, photo, userName)
                    }
                    "video" -> {
                        handleVideoClick(fid, userId, photo, userName)
                    }
                    else -> {
                        finishWithAnimation()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MemberCardClickHandler"
    }
}
