/*
 * Holds three paged notification lists and the counters a notification screen observes. Type 0
 * maps to allNotifications, 1 to firstTypeNotifications and 2 to secondTypeNotifications. Loads
 * and refreshes fetch pages of PAGE_SIZE from NotificationRepository and post them back, updating
 * hasMoreByType and loaded. Selection helpers flip each item's selected flag and report the total
 * through selectedCount, which deleteSelectedNotificationDetail then relies on to split the list.
 * Most repository work runs on Dispatchers.IO, so results reach LiveData through postValue.
 */
package com.coloros.melrelio.notification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.familyguard.notification.net.repository.NotificationRepository
import com.coloros.melrelio.notification.utils.NotificationDetailFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationViewModel : ViewModel() {

    /**
     * Tracks only the delete coroutine, so a new delete or cancelJob stops the previous one; other
     * launches are not tracked.
     */
    private var job: Job? = null
    val allNotifications = MutableLiveData<MutableList<NotificationDetail>>()
    val firstTypeNotifications = MutableLiveData<MutableList<NotificationDetail>>()
    val secondTypeNotifications = MutableLiveData<MutableList<NotificationDetail>>()
    val redDotCount = MutableLiveData<Int>()
    /**
     * Starts at DEFAULT_FAIL_CODE and is reset to it before every delete, so observers can tell a
     * pending delete from a finished one.
     */
    val deleteResult = MutableLiveData(DEFAULT_FAIL_CODE)
    private val repository: NotificationRepository = NotificationRepository.instance
    val selectedCount = MutableLiveData<Int>(0)
    val unreadCount = MutableLiveData<Int>(0)
    val loaded: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val refreshState: MutableLiveData<Int> = MutableLiveData<Int>(0)
    /**
     * One shared map keyed by type, mutated in place and reposted rather than replaced.
     */
    val hasMoreByType: MutableLiveData<HashMap<Int, Boolean>> = MutableLiveData(HashMap())
    val notificationCount = MutableLiveData<Int>()

    /**
     * A short page means the end was reached. With PAGE_SIZE 50, a page of 49 stores false and a
     * full page of 50 stores true, even if no further items exist.
     */
    private fun updateHasMore(type: Int, list: List<NotificationDetail>, pageSize: Int) {
        if (list.size < pageSize) {
            hasMoreByType.value?.put(type, false)
        } else {
            hasMoreByType.value?.put(type, true)
        }
        // Posts the same map instance after the in-place put, so observers are notified of the
        // change.
        hasMoreByType.postValue(hasMoreByType.value)
    }

    companion object {
        private const val PAGE_SIZE = 50
        private const val DEFAULT_FAIL_CODE = -999
        private const val NOTIFICATION_TYPE_NEW_FEATURE = 2
    }

    /**
     * Marks every item selected and posts the list size as the count; a null list posts nothing.
     */
    fun selectAll(detailsLiveData: MutableLiveData<MutableList<NotificationDetail>>) {
        var count = 0
        val detailsList = detailsLiveData.value
        detailsList?.let {
            for (index in it.indices) {
                it[index].selected.set(true)
                count++
            }
            selectedCount.postValue(count)
        }
    }

    /**
     * Counts items whose selected flag is set; a null or empty list posts 0.
     */
    fun countSelected(detailsLiveData: MutableLiveData<MutableList<NotificationDetail>>) {
        var count = 0
        val detailsList = detailsLiveData.value
        if (!detailsList.isNullOrEmpty()) {
            for (detail in detailsList) {
                if (detail.selected.get()) {
                    count += 1
                }
            }
        }
        selectedCount.postValue(count)
    }

    /**
     * Clears all flags and posts 0 even when the list is null.
     */
    fun deselectAll(detailsLiveData: MutableLiveData<MutableList<NotificationDetail>>) {
        val detailsList = detailsLiveData.value
        detailsList?.let {
            for (index in it.indices) {
                it[index].selected.set(false)
            }
        }
        selectedCount.postValue(0)
    }

    fun removeNotification(detailsLiveData: MutableLiveData<MutableList<NotificationDetail>>, notification: NotificationDetail) {
        val detailsList = detailsLiveData.value
        detailsList?.let {
            // Drops every item whose id matches, not just the first, and posts the filtered list
            // in place of the old one.
            val newList = it.filter { item -> item.id != notification.id }
            detailsLiveData.postValue(newList as MutableList<NotificationDetail>)
        }
    }

    /**
     * Types outside 0 to 2 find no list and do nothing.
     */
    fun deleteSelectedNotificationDetail(type: Int) {
        val liveData = when (type) {
            0 -> allNotifications
            1 -> firstTypeNotifications
            2 -> secondTypeNotifications
            else -> null
        }

        // Both lists are snapshotted before launching, so selection changes during the request do
        // not affect which ids are sent or what is shown afterward.
        liveData?.value?.let { detailsList ->
            val remainingList = detailsList.filter { !it.selected.get() }
            val selectedList = detailsList.filter { it.selected.get() }.map { it.id }

            job?.cancel()
            deleteResult.postValue(DEFAULT_FAIL_CODE)
            job = viewModelScope.launch(Dispatchers.IO) {
                val code = repository.deleteNotification(type, selectedList)
                // Holds the result back for 300 ms after the repository call before posting it.
                delay(300)
                deleteResult.postValue(code)
                // On failure the first page is reloaded so the screen matches the server; on
                // success the snapshot of unselected items is shown without another query.
                if (!NetworkUtils.isSuccessCode(code)) {
                    refreshNotifications(type)
                } else {
                    liveData?.postValue(remainingList.toMutableList())
                }
            }
        }
    }

    /**
     * Counts items whose selected flag is set; a null or empty list posts 0.
     */
    fun countSelectedInList(detailsLiveData: MutableLiveData<MutableList<NotificationDetail>>) {
        var count = 0
        val detailsList = detailsLiveData.value
        if (!detailsList.isNullOrEmpty()) {
            for (detail in detailsList) {
                if (detail.selected.get()) {
                    count += 1
                }
            }
        }
        selectedCount.postValue(count)
    }

    fun uploadNotificationRead(notification: NotificationDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            // New-feature notifications keep type 2, while every other notification is classified
            // from its instruction type before upload.
            val type = if (notification.type != NOTIFICATION_TYPE_NEW_FEATURE) {
                NotificationDetailFactory.classifyInstructionType(notification.instructionType)
            } else {
                NOTIFICATION_TYPE_NEW_FEATURE
            }
            repository.uploadNotificationInfo(type, arrayListOf(notification.id))
        }
    }

    fun cancelJob() {
        job?.cancel()
    }

    /**
     * Runs on viewModelScope's default dispatcher, so the list is appended on the main thread. An
     * unknown type uses a throwaway LiveData, so only hasMore and loaded change.
     */
    fun loadMoreNotifications(type: Int) {
        viewModelScope.launch {
            val liveData = when (type) {
                0 -> allNotifications
                1 -> firstTypeNotifications
                2 -> secondTypeNotifications
                else -> MutableLiveData<MutableList<NotificationDetail>>(mutableListOf())
            }
            var currentList = liveData.value
            // The current size is the offset; with 50 items shown the next request starts at 50.
            val currentCount = currentList?.size ?: 0
            val notifications = repository.loadMoreNotifications(currentCount, PAGE_SIZE, type)
            if (notifications.isNotEmpty()) {
                if (currentList != null) {
                    // Appends into the existing list and reposts that same instance.
                    currentList.addAll(notifications)
                } else {
                    currentList = notifications.toMutableList()
                }
                currentList?.let { liveData.postValue(it) }
            }
            // Runs even for an empty page, so an empty result marks the type as exhausted.
            updateHasMore(type, notifications, PAGE_SIZE)
            loaded.postValue(true)
        }
    }

    /**
     * Pair holds the list type and the ids to mark. Flags are changed on the items in place and
     * nothing is posted, so observers rely on the read field itself.
     */
    fun markReadNotification(pairId: Pair<Int, List<String>>) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveData = when (pairId.first) {
                0 -> allNotifications.value
                1 -> firstTypeNotifications.value
                2 -> secondTypeNotifications.value
                else -> null
            }
            liveData?.let {
                if (pairId.second.isNotEmpty()) {
                    for (id in pairId.second) {
                        for (index in it.indices) {
                            if (it[index].id == id) {
                                if (!it[index].read.get()) {
                                    it[index].read.set(true)
                                }
                                // Stops at the first item with a matching id, so duplicate ids
                                // later in the list stay unchanged.
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    fun refreshAllNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            // 依次查询各类通知
            val (_, allNotifications) = repository.queryNotificationInfoList(
                pageIndex = 0,
                pageSize = PAGE_SIZE,
                type = 0
            )
            // The unread count from each query is discarded here.
            this@NotificationViewModel.allNotifications.postValue(allNotifications.toMutableList())
            updateHasMore(0, allNotifications, PAGE_SIZE)

            val (_, firstNotifications) = repository.queryNotificationInfoList(
                pageIndex = 0,
                pageSize = PAGE_SIZE,
                type = 1
            )
            firstTypeNotifications.postValue(firstNotifications.toMutableList())
            updateHasMore(1, firstNotifications, PAGE_SIZE)

            val (_, secondNotifications) = repository.queryNotificationInfoList(
                pageIndex = 0,
                pageSize = PAGE_SIZE,
                type = 2
            )
            secondTypeNotifications.postValue(secondNotifications.toMutableList())
            updateHasMore(2, secondNotifications, PAGE_SIZE)
            // Set to 1 only after all three sequential queries have posted.
            refreshState.postValue(1)
        }
    }

    fun refreshNotifications(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val liveData = when (type) {
                0 -> allNotifications
                1 -> firstTypeNotifications
                2 -> secondTypeNotifications
                else -> MutableLiveData<MutableList<NotificationDetail>>(mutableListOf())
            }
            val (unreadCount, notifications) = repository.queryNotificationInfoList(
                pageIndex = 0,
                pageSize = PAGE_SIZE,
                type = type
            )
            if (notifications.isNotEmpty()) {
                // The count is published only when the page has items, while the list below is
                // replaced even when it is empty.
                notificationCount.postValue(unreadCount)
            }
            liveData.postValue(notifications.toMutableList())
            updateHasMore(type, notifications, PAGE_SIZE)
            loaded.postValue(true)
        }
    }

    fun refreshRedDot() {
        viewModelScope.launch(Dispatchers.IO) {
            val countResponse = repository.fetchCount()
            // Only a successful HTTP response with a non-null data field updates either counter.
            if (countResponse.isSuccessful) {
                countResponse.body()?.data?.let { unReadCount ->
                    if (NotificationManager.newNotificationShown) {
                        NotificationManager.newNotificationShown = false
                        redDotCount.postValue(unReadCount)
                    }
                    val currentCount = unreadCount.value
                    // unreadCount is reposted only when the fetched value differs from the current
                    // one.
                    if (currentCount == null || currentCount != unReadCount) {
                        unreadCount.postValue(unReadCount)
                    }
                }
            }
        }
    }
}
