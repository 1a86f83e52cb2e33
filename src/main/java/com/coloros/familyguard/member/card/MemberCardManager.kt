/*
 * Keeps one database row per launcher member card, keyed by its card code, and posts
 * MemberCardDataPack update commands through CardWidgetAction so each card shows a family member
 * or a no-member state. Building the singleton subscribes to the invite code, to instruction
 * 171002 and to the current family id. A family id change re-posts no-member for rows of other
 * families and moves the member-list observer to the new family, whose member changes clear stale
 * cards in turn. Most card reads and writes run on one shared single-thread dispatcher. Avatars
 * are cached as WebP files under the cache directory and handed to launchers as FileProvider
 * content URIs with read grants.
 */
package com.coloros.familyguard.member.card

import android.content.Context
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.coloros.familyguard.account.data.MemberRepository
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.common.utils.DigestUtils
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.oplus.cardwidget.domain.action.CardWidgetAction
import app.util.encryptLong
import app.util.encryptString
import com.coloros.melrelio.member.card.MemberCardDataPack
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends InstructionHandler so InstructionManager can route command 171002 to process once the
 * constructor has registered it.
 */
class MemberCardManager : InstructionHandler() {

    companion object {
        private const val TAG = "MemberCardManager"
        /**
         * Creating the instance runs the init block, and LiveData.observeForever must be called on
         * the main thread, so the first getInstance call has to happen there.
         */
        private val INSTANCE by lazy {
            MemberCardManager()
        }

        val appDatabase by lazy {
            AppDatabase.getInstance(BaseApplication.appContext)
        }

        val cardMemberInfoDao by lazy {
            appDatabase.cardMemberDao()
        }

        val familyMemberDao by lazy {
            appDatabase.familyMemberDao()
        }

        fun getInstance(): MemberCardManager {
            return INSTANCE
        }

        /**
         * Taken from the repository's lastLoginTime and used everywhere as the current family id;
         * 0 means no family, and a null value turns into the string "null" in the toString
         * comparisons below.
         */
        val familyIdLiveData: LiveData<Long> by lazy {
            SingletonRepository.getInstance().lastLoginTime
        }

        /**
         * Gate checked by process; it starts true and process sets it back to true as soon as it
         * consumes pendingCardCode, so one fetched member fills at most one card per opening of
         * the gate.
         */
        var instructionIgnored = true
        var pendingCardCode: String? = null

        /**
         * Member list currently observed; replaced on each family id change and left null until a
         * family id other than 0 arrives.
         */
        var familyMembers: LiveData<List<FamilyMemberOV>>? = null
    }

    private val context: Context = BaseApplication.appContext

    private val cardMemberDao = AppDatabase.getInstance(context).cardMemberDao()

    /**
     * Kept as a field so onFamilyIdChanged can remove exactly this observer from the old list
     * before attaching it to the new one.
     */
    private val familyMemberObserver = Observer<List<FamilyMemberOV>> {
        onFamilyMembersChanged(it)
    }

    init {
        // Each emitted invite code is treated as a card code and that card is reset to no-member,
        // except for an empty string.
        SingletonRepository.getInstance().inviteCode.observeForever {
            onExitGroup(it)
        }

        registerInstructionListener(171002, this)

        familyIdLiveData.observeForever {
            onFamilyIdChanged(it)
        }
    }

    /**
     * Posts a no-member pack for a card that has no stored row.
     */
    private fun onCardInfoEmpty(cardCode: String) {
        AppLog.i2(TAG, "cardInfoEmptyByCode MemberCardInfo = null, cardCode = $cardCode")
        CardWidgetAction.postUpdateCommand(
            context, buildCardUpdateCommand(
                true, cardCode
            ), cardCode
        )
    }

    /**
     * A null path gives null; otherwise the file is turned into a content URI under the app's
     * FileProvider authority, and read access is granted to the three listed packages so they can
     * load the avatar.
     */
    private fun createFileProviderUri(avatarUrl: String?): String? {
        if (AppLog.isLogEnabled()) AppLog.d(TAG, "createFileProviderUri: ${encryptString(avatarUrl)}")
        val fileUri = avatarUrl?.let { File(it) }?.let {
            FileProvider.getUriForFile(context, "com.coloros.familyguard.fileprovider", it)
        }
        fileUri?.let {
            context.grantUriPermission("com.android.launcher", it, FLAG_GRANT_READ_URI_PERMISSION)
            context.grantUriPermission("com.oppo.launcher", it, FLAG_GRANT_READ_URI_PERMISSION)
            context.grantUriPermission(
                "com.coloros.assistantscreen", it, FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return fileUri?.toString()
    }

    /**
     * Despite carrying the row, this only logs it and posts a no-member pack; it is used when the
     * row's family differs from the current one.
     */
    private fun postMemberCardUpdate(it: CardMemberInfo, cardCode: String) {
        AppLog.i2(
            TAG,
            "card member  familyId = ${encryptString(it.familyId)}, really familyId = ${encryptLong(familyIdLiveData.value)} cardCode = $cardCode"
        )
        CardWidgetAction.postUpdateCommand(
            context, buildCardUpdateCommand(
                true, cardCode
            ), cardCode
        )
    }

    private fun logCardInfoNotUpdated(it: CardMemberInfo, memberInfo: FamilyMemberOV) {
        AppLog.i2(
            TAG,
            "card info not update. MemberCardInfo[userId = ${
                encryptString(
                    it.userId
                )
            }, userName = ${encryptString(
                it.userName
            )}, avatarUrl = ${encryptString(it.avatarUrl)}, familyId = ${
                encryptString(
                    it.familyId
                )
            }, shareScreenClick = ${
                it.shareScreenClick
            }, videoClick = ${it.videoClick}]\n" + " FamilyMemberInfo[userId = ${encryptString(memberInfo.userId)}, userName = ${
                encryptString(
                    memberInfo.userName
                )
            }, avatarUrl = ${encryptString(memberInfo.avatarUrl)}, familyId = ${encryptString(memberInfo.familyId)}]"
        )
    }

    /**
     * Posts a no-member pack when the current family id is 0.
     */
    private fun onReallyFamilyIdZero(cardCode: String) {
        AppLog.i2(TAG, "really familyId = 0L, cardCode = $cardCode")
        CardWidgetAction.postUpdateCommand(
            context, buildCardUpdateCommand(
                true, cardCode
            ), cardCode
        )
    }

    /**
     * Posts a no-member pack when the stored row has no user id.
     */
    private fun onUserIdEmpty(cardCode: String) {
        AppLog.i2(
            TAG,
            "userIdEmptyInCardInfo MemberCardInfo userId = null, cardCode = $cardCode"
        )
        CardWidgetAction.postUpdateCommand(
            context, buildCardUpdateCommand(
                true, cardCode
            ), cardCode
        )
    }

    /**
     * Posts a no-member pack when the card's user is not in the local member table, or when
     * posting the member pack returned null.
     */
    private fun onFamilyMemberMissing(cardCode: String) {
        AppLog.i2(TAG, "familyMemberOV = null, cardCode = $cardCode")
        CardWidgetAction.postUpdateCommand(
            context, buildCardUpdateCommand(
                true, cardCode
            ), cardCode
        )
    }

    private fun onExitGroup(it: String) {
        AppLog.d(TAG, "exit group $it")
        if (it.isNotEmpty()) {
            CardWidgetAction.postUpdateCommand(
                context, buildCardUpdateCommand(
                    true, it
                ), it
            )
        }
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    @VisibleForTesting
    fun deleteAvatarFile(avatarPath: String) {
        val file = File(avatarPath)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Always returns prevResult straight away; the member lookup runs later on an IO coroutine, so
     * it never changes the instruction chain's result.
     */
    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        AppLog.d(TAG, "onInstructionProcess instruction : $instruction, prevResult : $prevResult")
        if (instructionIgnored) {
            return prevResult
        }
        GlobalScope.launch(Dispatchers.IO) {
            // A missing sender id becomes an empty string before it goes into the request.
            val senderId = instruction.senderUserId ?: ""
            val familyId = instruction.familyId
            val response =
                MemberRepository.getInstance().fetchMemberBasicInfo(MemberOriginInfoRequest(familyId, senderId))
            AppLog.d(TAG, "onInstructionProcess : ${response.isSuccessful}")
            if (response.isSuccessful) {
                val basicInfoBody = response.body()
                if (basicInfoBody?.data != null) {
                    // Builds a member from the response: name and photo come from the body, and
                    // the instruction's family id is stored as a string.
                    val familyMemberOV = FamilyMemberOV(senderId)
                    familyMemberOV.userName = (basicInfoBody.data)!!.userName
                    familyMemberOV.familyId = familyId.toString()
                    familyMemberOV.avatarUrl = (basicInfoBody.data)!!.userPhoto
                    // pendingCardCode is read when the response arrives, not when the instruction
                    // came in; it is not cleared here, only the gate is closed.
                    val cardCode = pendingCardCode
                    if (cardCode != null) {
                        instructionIgnored = true
                        onAddRefreshMemberCardInfo(cardCode, familyMemberOV)
                    }
                }
            }
        }

        return prevResult
    }

    /**
     * Mirror of createFileProviderUri: rebuilds the same content URI from the file path and
     * revokes the read grants from the same three packages; a null path does nothing.
     */
    @VisibleForTesting
    fun revokeFileProviderUri(uriString: String?) {
        if (AppLog.isLogEnabled()) AppLog.d(TAG, "revokeUriPermission: ${encryptString(uriString)}")
        val filerUri = uriString?.let { File(it) }?.let {
            FileProvider.getUriForFile(context, "com.coloros.familyguard.fileprovider", it)
        }
        filerUri?.let {
            context.revokeUriPermission("com.android.launcher", it, FLAG_GRANT_READ_URI_PERMISSION)
            context.revokeUriPermission("com.oppo.launcher", it, FLAG_GRANT_READ_URI_PERMISSION)
            context.revokeUriPermission(
                "com.coloros.assistantscreen", it, FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Every call returns the same one-thread dispatcher, built once on first use.
     */
    private val dispatchContext: CoroutineContext by lazy {
        createSingleThreadExecutor().asCoroutineDispatcher()
    }

    /**
     * Despite its name this creates nothing and hands back the shared lazy dispatcher.
     */
    private fun createDispatchContext(): CoroutineContext = dispatchContext

    /**
     * A pool of one thread, so blocks on this dispatcher run one at a time, though a block that
     * suspends lets another one run before it resumes.
     */
    private fun createSingleThreadExecutor(): Executor = Executors.newFixedThreadPool(1)

    /**
     * Inserts a row holding only the card code, which strips the card's member data; as a
     * CoroutineScope extension it runs as a child of the caller's job.
     */
    private fun CoroutineScope.updateMemberCardCodeEmpty(code: String) = launch(Dispatchers.IO) {
        cardMemberDao.insert(
            CardMemberInfo(code)
        )
    }

    // 监听成员的变化删除卡片
    private fun onFamilyMembersChanged(familyMemberList: List<FamilyMemberOV>) {
        GlobalScope.launch(createDispatchContext()) {
            val list = familyMemberList.map { it.userId }
            // The !! throws if getAll returns null, which ends this coroutine.
            cardMemberDao.getAll()!!.forEach {
                if (list.contains(it.userId) && (it.familyId == familyIdLiveData.value.toString())) {
                    return@forEach
                }
                if (it.familyId != familyIdLiveData.value.toString()) {
                    if (it.familyId != "0" && familyIdLiveData.value.toString() != "0") {
                        AppLog.i2(
                            TAG,
                            "user delete! it.familyId = ${encryptString(it.familyId)}, current familyId = ${
                                encryptLong(
                                    familyIdLiveData.value
                                )
                            }"
                        )
                        updateMemberCardCodeEmpty(it.cardCode)
                    }
                }
                CardWidgetAction.postUpdateCommand(
                    context, buildCardUpdateCommand(
                        true, it.cardCode
                    ), it.cardCode
                )
            }
        }
    }

    // 监听群组的变化删除卡片
    private fun onFamilyIdChanged(familyId: Long?) {
        // Runs on Main because removing and adding LiveData observers must happen on the main
        // thread; the card loop goes to the card dispatcher and runs alongside the observer swap.
        GlobalScope.launch(Dispatchers.Main) {
            launch(createDispatchContext()) {
                cardMemberDao.getAll()!!.forEach {
                    AppLog.i2(
                        TAG,
                        "faimlyIdLiveData.observeForever() cardMemberInfo.familyId = ${it.familyId} really familyId = $familyId"
                    )
                    // Any row stored under a different family than the new id gets a no-member
                    // post; its data is not touched.
                    if (it.familyId != familyId.toString()) {
                        CardWidgetAction.postUpdateCommand(
                            context, buildCardUpdateCommand(
                                true, it.cardCode
                            ), it.cardCode
                        )
                    }
                }
            }
            // The old list is detached before any early return, so with family id 0 no member list
            // stays observed.
            familyMembers?.removeObserver(familyMemberObserver)
            if (familyId == 0L) {
                return@launch
            }
            // The LiveData is fetched on IO and awaited back on Main, so observeForever below runs
            // on the main thread.
            familyMembers = async(Dispatchers.IO) {
                familyMemberDao.findMembersLive(familyId.toString())
            }.await()
            familyMembers?.observeForever(familyMemberObserver)
        }
    }

    // 插入新的小卡成员信息
    private fun addMemberCard(
        code: String,
        userId: String,
        userName: String,
        avatarUrl: String,
        familyId: String,
        shareScreenClick: Int,
        videoClick: Int
    ) {
        // Starts a separate coroutine on the card dispatcher, so the insert is queued behind work
        // already submitted there.
        GlobalScope.launch(createDispatchContext()) {
            AppLog.i2(
                TAG, "addMemberCardWhenSub() code = $code, memberInfo null. need insert"
            )
            cardMemberDao.insert(
                CardMemberInfo(
                    code, userId, userName, avatarUrl, familyId, shareScreenClick, videoClick
                )
            )
        }
    }

    // 卡片信息不存在时才添加
    fun addMemberCardWhenSub(
        code: String,
        userId: String = "",
        userName: String = "",
        avatarUrl: String = "",
        familyId: String = "0",
        shareScreenClick: Int = 1,
        videoClick: Int = 1
    ) {
        GlobalScope.launch(createDispatchContext()) {
            val cardMemberInfo = cardMemberDao.findByCardCode(code)
            if (cardMemberInfo != null) {
                AppLog.i2(TAG, "addMemberCardWhenSub() code = $code, memberInfo exist. update")
            } else {
                addMemberCard(
                    code, userId, userName, avatarUrl, familyId, shareScreenClick, videoClick
                )
            }
        }
    }

    /**
     * 清空所有的卡片控制信息
     */
    fun clearCardMemberInfo() {
        // Runs on the calling thread, not on the card dispatcher.
        cardMemberDao.deleteAll()
    }

    /**
     * 删除指定widget的卡片控制数据缓存
     */
    fun deleteMemberCard(widgetCode: String) {
        // The row is read before it is deleted so its user and family can still decide whether the
        // avatar grants need revoking.
        GlobalScope.launch(createDispatchContext()) {
            AppLog.i2(TAG, "deleteMemberCard: widgetCode $widgetCode")
            val findByCardCode = cardMemberDao.findByCardCode(widgetCode)
            cardMemberDao.deleteByCardCode(widgetCode)
            findByCardCode ?: return@launch
            val userId = findByCardCode.userId ?: return@launch
            val findByUserId = familyMemberDao.findByUserId(userId) ?: return@launch
            // Revokes only when the current family is not 0 and matches the deleted row's family;
            // otherwise the URI is left as it was.
            if (familyIdLiveData.value == 0L || findByCardCode.familyId != familyIdLiveData.value.toString()) {
                return@launch
            }
            // With skipDownload true this only computes the cached file path without fetching
            // anything; a member with no avatar URL gives null and the revoke does nothing.
            val filePath = downloadAvatarImage(findByUserId, true)
            revokeFileProviderUri(filePath)
        }
    }

    /**
     * Suspends on the card dispatcher, writes a fresh row with both click values set to 1, then
     * caches the avatar and posts a member pack; if the avatar step fails, the pack carries a null
     * avatar URI.
     */
    suspend fun onAddRefreshMemberCardInfo(
        code: String, familyMemberOV: FamilyMemberOV
    ) {
        withContext(createDispatchContext()) {
            // 添加小卡信息到数据库
            val cardMemberInfo = CardMemberInfo(code)
            cardMemberInfo.userId = familyMemberOV.userId
            cardMemberInfo.userName = familyMemberOV.userName
            cardMemberInfo.avatarUrl = familyMemberOV.avatarUrl
            cardMemberInfo.familyId = familyMemberOV.familyId
            cardMemberInfo.shareScreenClick = 1
            cardMemberInfo.videoClick = 1
            cardMemberDao.insert(cardMemberInfo)
            AppLog.i2(TAG, "start refresh card, cardCode = $code")

            val filePath = downloadAvatarImage(familyMemberOV)
            val avatarUrl = createFileProviderUri(filePath)
            val cardUpdateCommand = buildCardUpdateCommand(
                false,
                code,
                familyMemberOV.userId,
                familyMemberOV.userName,
                avatarUrl,
                familyMemberOV.familyId,
                1,
                1
            )
            CardWidgetAction.postUpdateCommand(context, cardUpdateCommand, code)
        }
    }

    /**
     * The stored row of a launcher card, or null when the card has none.
     */
    suspend fun getCardMemberInfo(cardCode: String): CardMemberInfo? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO rather than the card dispatcher, so it is not ordered with writes
        // queued there.
        cardMemberDao.findByCardCode(cardCode)
    }

    // 桌面卡片刷新
    fun onResumeRefreshMemberCardInfo(code: String) {
        GlobalScope.launch(createDispatchContext()) {
            val cardMemberInfo = cardMemberDao.findByCardCode(code)
            if (cardMemberInfo == null) {
                onCardInfoEmpty(code)
                return@launch
            }
            val userId = cardMemberInfo.userId
            if (userId == null) {
                onUserIdEmpty(code)
                return@launch
            }
            val familyMemberOV = familyMemberDao.findByUserId(userId)
            if (familyMemberOV == null) {
                onFamilyMemberMissing(code)
                return@launch
            }
            // A null current id is not 0L, so it falls through to the next check, where "null"
            // matches no row and the card gets a no-member post.
            if (familyIdLiveData.value == 0L) {
                onReallyFamilyIdZero(code)
                return@launch
            }
            if (cardMemberInfo.familyId != familyIdLiveData.value.toString()) {
                postMemberCardUpdate(cardMemberInfo, code)
                return@launch
            }

            // The row is rewritten only when it differs from the member with click values 1 and 1;
            // the update is a child launch that is not awaited, so the avatar fetch and post run
            // alongside it.
            if (cardMemberInfo.sameCardInfo(
                    familyMemberOV, 1, 1
                ).not()
            ) {
                launch(Dispatchers.IO) {
                    val updatedCardInfo = CardMemberInfo(code)
                    updatedCardInfo.userId = familyMemberOV.userId
                    updatedCardInfo.userName = familyMemberOV.userName
                    updatedCardInfo.avatarUrl = familyMemberOV.avatarUrl
                    updatedCardInfo.familyId = familyMemberOV.familyId
                    updatedCardInfo.shareScreenClick = 1
                    updatedCardInfo.videoClick = 1
                    cardMemberDao.update(updatedCardInfo)
                }
            } else {
                logCardInfoNotUpdated(cardMemberInfo, familyMemberOV)
            }
            AppLog.i2(TAG, "start refresh card, cardCode = $code")
            val filePath = downloadAvatarImage(familyMemberOV)
            val avatarUrl = createFileProviderUri(filePath)
            val cardUpdateCommand = buildCardUpdateCommand(
                false,
                code,
                familyMemberOV.userId,
                familyMemberOV.userName,
                avatarUrl,
                familyMemberOV.familyId,
                1,
                1
            )
            val postUpdateCommand =
                CardWidgetAction.postUpdateCommand(context, cardUpdateCommand, code)
            // A null result from posting is handled like a missing member and followed by a
            // no-member post.
            if (postUpdateCommand == null) {
                onFamilyMemberMissing(code)
                return@launch
            }
        }

    }

    fun registerInstructionListener(cmd: Int, instructionListener: InstructionHandler) {
        InstructionManager.addListener(cmd, instructionListener)
    }

    /**
     * Only wraps the arguments in a MemberCardDataPack in constructor order; callers pass 1 and 1
     * for the last two ints, and no-member packs keep family "0" and null user data.
     */
    private fun buildCardUpdateCommand(
        noMember: Boolean,
        widgetCode: String,
        userId: String? = null,
        userName: String? = null,
        avatarUrl: String? = null,
        familyId: String? = "0", spanX: Int = 1, spanY: Int = 1
    ): MemberCardDataPack {
        val widgetState = MemberCardDataPack(
            widgetCode, noMember, userId, userName, avatarUrl, familyId, spanX, spanY
        )

        return widgetState
    }

    /**
     * Returns the path of the cached avatar, or null when the member has no avatar URL or the
     * fetch or write fails. Files are named by the MD5 of the URL: if the URL hashes to H,
     * avatar/_H is returned when it exists; otherwise avatar/H is deleted, the image is fetched
     * and written to avatar/_H. With skipDownload the path is returned even if the file is absent.
     */
    private suspend fun downloadAvatarImage(
        itFamilyMemberInfo: FamilyMemberOV,
        skipDownload: Boolean = false
    ): String? {
        return withContext(Dispatchers.IO) {
            val avatarDirPath = context.cacheDir.absolutePath + File.separator + "avatar"
            val filePath = File(avatarDirPath)
            if (!filePath.exists()) {
                // mkdir creates one level only, which is enough because cacheDir already exists.
                filePath.mkdir()
            }
            val avatarUrl = itFamilyMemberInfo.avatarUrl ?: return@withContext null
            val md5 = DigestUtils.getStringMd5(avatarUrl)
            val oldFilePath = avatarDirPath + File.separator + md5
            val imageFilePath = avatarDirPath + File.separator + "_" + md5
            val file = File(imageFilePath)
            if (file.exists() || skipDownload) {
                return@withContext imageFilePath
            }
            try {
                deleteAvatarFile(oldFilePath)
                // Requests a 144 by 144 bitmap and waits for it through get() on this IO thread.
                val deferred = CommonImageLoader.getBitmapRequest(avatarUrl).submit(144, 144)
                val bitmap = deferred.get()
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                // WEBP is deprecated from API 30, where WEBP_LOSSY is available, so the format is
                // chosen by SDK level.
                val compressFormat = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    Bitmap.CompressFormat.WEBP
                } else {
                    Bitmap.CompressFormat.WEBP_LOSSY
                }
                // use closes the stream even if compress throws, and the catch below then returns
                // null.
                fileOutputStream.use {
                    bitmap.compress(compressFormat, 100, fileOutputStream)
                }
                imageFilePath
            } catch (t: Throwable) {
                AppLog.e(TAG, "downloadAvatarImage: error ${t.message}")
                null
            }
        }
    }
}
