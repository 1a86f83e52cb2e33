/*
 * Binds a notification card for a family group and keeps its buttons in step with the member
 * database. bind fills the subtitle, stores the user id and checks on a background coroutine
 * whether that user has a member row. If there is none, the card shows a disabled placeholder
 * button. Otherwise it subscribes to a live member list; each emission re-queries the database
 * and, when the self member is not a manager, applies state 2. The subscription is active only
 * while the view is attached to a window.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.resources.ResourceIds
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.notification.bean.NotificationDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationGroupCardView : NotificationCommonCardView {
    /**
     * Replaced on each bind; the observer is attached to it only while the view is in a window.
     */
    private var memberData: LiveData<List<FamilyMemberOV>>? = null
    /**
     * Stays null until bind runs, and onMemberListChanged does nothing while it is null.
     */
    private var userId: String? = null
    /**
     * The emitted list is ignored; each emission triggers a fresh database check for the stored
     * userId.
     */
    private val memberObserver: Observer<List<FamilyMemberOV>> = Observer { list ->
        onMemberListChanged(this, list)
    }

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * When forceStatus equals 9997 the placeholder wins whatever contentState is; after the base
     * call, states other than 0 and 1 leave the buttons unchanged.
     */
    override fun onContentUpdated(contentState: Int, forceStatus: Int) {
        super.onContentStateChanged(contentState)
        if (forceStatus == 9997) {
            showPlaceholder()
        } else {
            when (contentState) {
                1 -> {
                    applyState(1)
                }
                0 -> {
                    applyState(0)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Database queries run on GlobalScope's default dispatcher and only the view changes are
     * posted to Main. If no self member is found, or it is a manager, the card keeps its current
     * state.
     */
    private fun onMemberListChanged(view: NotificationGroupCardView, memberList: List<FamilyMemberOV>) {
        userId?.let {
            GlobalScope.launch {
                val context = view.context
                // No entry for this user: show the placeholder
                if (AppDatabase.getDatabase(context).familyMemberDao().findByUserId(it) == null) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // call on main thread
                        view.showPlaceholder()
                    }
                } else {
                    // Look up the current member's role
                    val spid = SingletonRepository.getInstance().lastLoginTime.value ?: 0L
                    val familyMember = AppDatabase.getDatabase(context).familyMemberDao()
                        .findSelfMember(spid.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        // call on main thread
                        if (familyMember != null && !familyMember.isManager) {
                            // only members that are not managers get state 2
                            view.applyState(2)
                        }
                    }
                }
            }
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        binding.subtitleView.text = context.resources.getString(
            ResourceIds.groupCardContentText,
            notificationDetail.userName
        )

        // Stored before the coroutine starts so that later observer callbacks check this
        // notification's user.
        userId = notificationDetail.userId
        GlobalScope.launch {
            val context = this@NotificationGroupCardView.context
            // No entry for this user: show the placeholder
            if (AppDatabase.getDatabase(context).familyMemberDao()
                    .findByUserId(notificationDetail.userId) == null
            ) {
                GlobalScope.launch(Dispatchers.Main) {
                    // call on main thread
                    showPlaceholder()
                }
            } else {
                val spid = SingletonRepository.getInstance().lastLoginTime.value ?: 0L
                val liveData = AppDatabase.getDatabase(context).familyMemberDao()
                    .findMembersLive(spid.toString())
                GlobalScope.launch(Dispatchers.Main) {
                    // call on main thread
                    memberData?.removeObserver(memberObserver)
                    memberData = liveData
                    // If the view is detached now, onAttachedToWindow registers the observer
                    // later.
                    if (this@NotificationGroupCardView.isAttachedToWindow) {
                        liveData.observeForever(memberObserver)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so this attach/detach pair is what limits
        // callbacks to the attached period.
        memberData?.observeForever(memberObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        memberData?.removeObserver(memberObserver)
    }

    /**
     * The primary button stays visible but disabled, showing the placeholder text, and the
     * secondary button is removed from layout.
     */
    fun showPlaceholder() {
        // extraLayout is nullable, so the safe call skips it when it is absent.
        binding.extraLayout?.visibility = View.VISIBLE
        binding.secondaryButton.visibility = View.GONE
        binding.primaryButton.visibility = View.VISIBLE
        binding.primaryButton.isEnabled = false
        binding.primaryButton.text = resources.getString(ResourceIds.groupCardDisabledText)
    }
}
