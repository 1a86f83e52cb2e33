/*
 * Shows the notes sent to one receiver user and keeps the screen in step with LiveData from
 * querySendNotesViewModel, leaveMessageViewModel and deleteSendNotesViewModel. newInstance puts
 * familyId and receiverUserId into the arguments, onCreate reads them back, and initData then
 * registers every observer. List results go through setContentState to choose between the loading,
 * content and error layouts, and showEmptyView takes over when there is nothing to show. A pull
 * calls onPullStart, which queries by receiverUserId. A newly created note is put at the front of
 * the current list and posted again, and selection changes update the view model's counters.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.leavemessage.hepler.UiHelper
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import commonres.AnimationRes
import commonres.AppStrings
import device.DeviceUtils
import evvavan.DimenRes
import evvavan.NightAnimationRes
import evvavan.StringIds
import app.resource.Resource
import util.encryptString

/**
 * Gets its adapter, viewBinding, view models, resetBounce and setPullDownUpSupported from
 * LeaveMessageBaseFragment, and overrides its hooks for data, edit mode, note status and pulls.
 */
class LeaveMessageFragment : LeaveMessageBaseFragment() {

    /**
     * Read from the arguments in onCreate. If there are no arguments it becomes null; if the key
     * is missing, Bundle.getLong gives 0.
     */
    private var familyId: Long? = 0

    /**
     * Used as the query key in onPullStart. When it is null, an empty string is sent instead.
     */
    private var receiverUserId: String? = ""

    companion object {
        private const val TAG = "LeaveMessageFragment"
        private const val LEAVE_MESSAGE_FAMILY_ID = "leave_message_family_id"
        private const val LEAVE_MESSAGE_RECEIVER_USER_ID = "leave_message_receiver_user_id"

        /**
         * Only setContentState uses these values, and any other value leaves the views unchanged.
         */
        private const val CONTENT_STATE_LOADING_DATA = 4
        private const val CONTENT_STATE_DATA_SHOWING = 5
        private const val CONTENT_STATE_REFRESH_ERROR = 6

        /**
         * Match the status values the adapter reports through updateNoteStatus.
         */
        private const val STATUS_NOTE_UNSELECTED = 0
        private const val STATUS_NOTE_SELECTED = 2

        fun newInstance(
            familyId: Long,
            receiverUserId: String?
        ): LeaveMessageFragment {
            // The values travel in the arguments Bundle, so they are read back in onCreate and
            // also survive the fragment being recreated.
            return LeaveMessageFragment().apply {
                val bundle = Bundle()
                bundle.putLong(LEAVE_MESSAGE_FAMILY_ID, familyId)
                bundle.putString(LEAVE_MESSAGE_RECEIVER_USER_ID, receiverUserId)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        familyId = arguments?.getLong(LEAVE_MESSAGE_FAMILY_ID)
        receiverUserId = arguments?.getString(LEAVE_MESSAGE_RECEIVER_USER_ID)
    }

    /**
     * Observers are bound to the fragment itself, so they stay active until onDestroy.
     */
    override fun initData() {
        querySendNotesViewModel.noteInfoList.observe(
            this
        ) { res: Resource<List<NoteInfoVO>> ->
            when (res.status) {
                // success
                1 -> {
                    // Shows bounceLayout and hides the loading view. scrollView is hidden or shown
                    // below, depending on whether the list is empty.
                    setContentState(CONTENT_STATE_DATA_SHOWING)
                    res.data?.let { list ->
                        querySendNotesViewModel.status.postValue(list.size)
                        resetBounce()
                        adapter?.setNotes(list)
                        if (list.isEmpty()) {
                            showEmptyView()
                        } else {
                            viewBinding.scrollView.visibility = View.GONE
                            viewBinding.emptyViewBinding.animationView.i()
                        }
                    }
                }
                // failure
                2 -> {
                    setContentState(CONTENT_STATE_REFRESH_ERROR)
                    // A status of null or 0 means no notes have been shown, so the empty or
                    // no-network view replaces the list. Otherwise the old list stays and only a
                    // toast reports the failure.
                    if (querySendNotesViewModel.status.value == null ||
                        querySendNotesViewModel.status.value == 0
                    ) {
                        showEmptyView()
                    } else {
                        viewBinding.emptyViewBinding.animationView.i()
                        UiHelper.showToast(requireContext(), StringIds.getDataFailed)
                    }
                }
                // loading, shown only while the network is available
                3 -> {
                    // Offline, the observer returns early, so the current layout stays in place
                    // and the loading view is not shown. If context is null, the check is skipped
                    // and loading is shown.
                    context?.let {
                        if (!NetworkUtils.isNetworkAvailable(it)) {
                            return@observe
                        }
                    }

                    setContentState(CONTENT_STATE_LOADING_DATA)
                }
                else -> {
                }
            }
        }

        leaveMessageViewModel.createResult.observe(
            this
        ) { res: Resource<NoteInfoVO> ->
            when (res.status) {
                1 -> {
                    // addNote reposts the list to noteInfoList, and the success branch above then
                    // refreshes the adapter.
                    res.data?.let { info ->
                        UiHelper.showToast(requireContext(), StringIds.sendSuccess)
                        addNote(info)
                    }
                    // Resets to status 0, which falls into the empty else branch. A later delivery
                    // of this LiveData, such as to an observer that attaches again, therefore
                    // neither toasts nor adds the note a second time.
                    leaveMessageViewModel.createResult.postValue(Resource(0, null, null))
                }

                2 -> {
                    leaveMessageViewModel.createResult.postValue(Resource(0, null, null))
                }

                3 -> {
                    leaveMessageViewModel.createResult.postValue(Resource(0, null, null))
                }

                else -> {
                }
            }
        }

        querySendNotesViewModel.noMore.observe(
            this
        ) {
            setPullDownUpSupported(it)
        }

        querySendNotesViewModel.errorCode.observe(
            this
        ) {
            updateErrorState()
        }

        querySendNotesViewModel.loading.observe(
            this
        ) {
            applyEditMode(it)
        }

        querySendNotesViewModel.refreshing.observe(
            this
        ) {
            resetBounce()
        }
    }

    /**
     * Error codes 400 to 504 and 599 switch to the error layout; for example 404 and 599 do, but
     * 505 does not. Any other non-zero code only resets the bounce. Null or 0 does nothing.
     */
    private fun updateErrorState() {
        val errorCode = querySendNotesViewModel.errorCode.value
        if (errorCode == null || errorCode == 0) {
            return
        } else if (errorCode in 400..504 || errorCode == 599) {
            setContentState(CONTENT_STATE_REFRESH_ERROR)
        } else {
            resetBounce()
        }
    }

    /**
     * Sets isEditMode on every note in the current list to the value posted to loading. Nothing
     * happens when the list or its data is null.
     */
    private fun applyEditMode(enabled: Boolean) {
        val res = querySendNotesViewModel.noteInfoList.value
        res?.data?.forEach {
            it.isEditMode.set(enabled)
        }
    }

    override fun onExitEditMode() {
        querySendNotesViewModel.deselectAll(querySendNotesViewModel.noteInfoList)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.emptyViewBinding.animationView.i()
    }

    /**
     * The base handling runs first. A selected note updates the selected count, an unselected note
     * recounts the selected items, and any other status is handled only by the base.
     */
    override fun updateNoteStatus(noteInfoVO: NoteInfoVO, status: Int) {
        super.updateNoteStatus(noteInfoVO, status)
        when (status) {
            STATUS_NOTE_SELECTED -> {
                querySendNotesViewModel.updateSelectedCount(querySendNotesViewModel.noteInfoList)
            }
            STATUS_NOTE_UNSELECTED -> {
                querySendNotesViewModel.countSelectedItems(querySendNotesViewModel.noteInfoList)
            }
        }
    }

    override fun onPullStart() {
        // If receiverUserId is null, toString() gives the text "null", which is what gets
        // encrypted for the log.
        AppLog.d(TAG, "startLoadingMore receiverUserId:${receiverUserId.toString().encryptString()}")
        querySendNotesViewModel.querySendNotesMessage(receiverUserId ?: "")
    }

    fun refreshNotes() {
        querySendNotesViewModel.deselectAll(querySendNotesViewModel.noteInfoList)
    }

    /**
     * Reads the list held in noteInfoList. An empty list just gets the note. A note the list does
     * not already contain (by equals) goes in at index 0, so the newest comes first. A duplicate
     * is only logged, and the list is posted again unchanged.
     */
    private fun addNote(info: NoteInfoVO) {
        val res = querySendNotesViewModel.noteInfoList.value
        val list = res?.data as? MutableList<NoteInfoVO>
        list?.run {
            if (isEmpty()) {
                add(info)
            } else if (!contains(info)) {
                add(0, info)
            } else {
                AppLog.d(TAG, "exist same note")
            }
        }
        // If the data is null or is not a MutableList, list is null, and the null data is skipped
        // by the success branch's let.
        querySendNotesViewModel.noteInfoList.postValue(Resource.success(list))
    }

    /**
     * Returns 0 when no result or no data has arrived yet.
     */
    fun getNoteCount(): Int {
        val res = querySendNotesViewModel.noteInfoList.value
        return res?.data?.size ?: 0
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The screen height in dp can change with the configuration, so the empty-view margins are
        // worked out again.
        updateEmptyViewMargins()
        val screenHeightDp = (resources.displayMetrics.heightPixels /
                resources.displayMetrics.density)
        AppLog.d(TAG, "onConfigurationChanged: $screenHeightDp")
    }

    /**
     * Makes scrollView visible, then shows either the no-network look (animation, title and hint)
     * or the empty look (animation and title, with the hint hidden). The night or day animation is
     * picked in each case.
     */
    private fun showEmptyView() {
        viewBinding.scrollView.visibility = View.VISIBLE
        updateEmptyViewMargins()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            val binding = viewBinding.emptyViewBinding
            if (DeviceUtils.isNightMode(context)) {
                binding.animationView.setAnimation(AnimationRes.noNetworkNight)
            } else {
                binding.animationView.setAnimation(AnimationRes.noNetworkDay)
            }
            binding.animationView.v()
            binding.titleText.text = context?.resources?.getString(AppStrings.noNetworkTitle)
            binding.messageText.visibility = View.VISIBLE
            binding.messageText.text = context?.resources?.getString(AppStrings.noNetworkHint)
        } else {
            val binding = viewBinding.emptyViewBinding
            if (DeviceUtils.isNightMode(context)) {
                binding.animationView.setAnimation(NightAnimationRes.emptyNight)
            } else {
                binding.animationView.setAnimation(NightAnimationRes.emptyDay)
            }
            binding.animationView.v()
            binding.titleText.text = context?.resources?.getString(StringIds.contentNullTips)
            binding.messageText.visibility = View.GONE
        }
    }

    /**
     * Picks the margins by screen height in dp. For example, 800 px at density 2.0 gives 400 dp,
     * which falls in the "below 420" branch: a positive small image margin and a negative small
     * text margin. Below 250 dp both margins are negative, and from 500 dp up both use the large
     * sizes.
     */
    private fun updateEmptyViewMargins() {
        val screenHeightDp = (resources.displayMetrics.heightPixels /
                resources.displayMetrics.density)
        when {
            screenHeightDp < 250 -> {
                setEmptyViewMargins(
                    -dimenPixelSize(DimenRes.imageMarginCompact),
                    -dimenPixelSize(DimenRes.textMarginCompact)
                )
            }

            screenHeightDp < 420 -> {
                setEmptyViewMargins(
                    dimenPixelSize(DimenRes.imageMarginSmall),
                    -dimenPixelSize(DimenRes.textMarginSmall)
                )
            }

            screenHeightDp < 500 -> {
                setEmptyViewMargins(
                    dimenPixelSize(DimenRes.imageMarginCompact),
                    -dimenPixelSize(DimenRes.textMarginSmall)
                )
            }

            else -> {
                setEmptyViewMargins(
                    dimenPixelSize(DimenRes.imageMarginLarge),
                    dimenPixelSize(DimenRes.textMarginLarge)
                )
            }
        }
    }

    /**
     * Returns 0 when the fragment has no context, so the margins fall back to 0.
     */
    private fun dimenPixelSize(id: Int): Int {
        return context?.resources?.getDimensionPixelSize(id) ?: 0
    }

    /**
     * Both views' layoutParams must be MarginLayoutParams, or the cast throws. Assigning
     * layoutParams again makes the view lay itself out with the new top margin.
     */
    private fun setEmptyViewMargins(
        topMargin: Int,
        textTopMargin: Int
    ) {
        viewBinding.emptyViewBinding.animationView.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = topMargin
            }
        }
        viewBinding.emptyViewBinding.titleText.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = textTopMargin
            }
        }
    }

    /**
     * Gathers every note whose selected flag is set and passes the list to
     * deleteSendNotesViewModel. An empty filtered list is still passed on, but nothing happens
     * when there is no list.
     */
    fun submitSelectedNotes() {
        val notes = querySendNotesViewModel.noteInfoList.value?.data?.filter {
            it.selected.get()
        }

        notes?.let {
            deleteSendNotesViewModel.deleteSelectedNoteInfo(it as MutableList<NoteInfoVO>)
        }
    }

    /**
     * Loading hides both the list and the empty view. The content and error states show
     * bounceLayout and leave scrollView as it was set elsewhere.
     */
    private fun setContentState(state: Int) {
        when (state) {
            CONTENT_STATE_LOADING_DATA -> {
                viewBinding.loadingView.visibility = View.VISIBLE
                viewBinding.bounceLayout.visibility = View.GONE
                viewBinding.scrollView.visibility = View.GONE
            }

            CONTENT_STATE_DATA_SHOWING -> {
                viewBinding.loadingView.visibility = View.GONE
                viewBinding.bounceLayout.visibility = View.VISIBLE
            }

            CONTENT_STATE_REFRESH_ERROR -> {
                viewBinding.loadingView.visibility = View.GONE
                viewBinding.bounceLayout.visibility = View.VISIBLE
            }
        }
    }
}
