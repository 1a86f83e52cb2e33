/*
 * Abstract activity base that builds three view models for its subclasses. During onCreate it
 * gives each one its own factory holding the application and LeaveMessageRepository.getInstance().
 * The view models are scoped to this activity, so after a configuration change the provider
 * returns the existing instances and the factories are not used again. Subclasses may read the
 * protected fields only after super.onCreate has run; earlier access throws
 * UninitializedPropertyAccessException.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.leavemessage.model.DeleteSendNotesViewModel
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.melrelio.leavemessage.model.QuerySendNotesViewModel
import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository

abstract class BaseLeaveMessageActivity:BaseActivity(){
    companion object
    /**
     * These lateinit fields are set only by initViewModels, so they are unset until onCreate of
     * this class has executed.
     */
    protected lateinit var leaveMessageViewModel: LeaveMessageViewModel
    protected lateinit var querySendNotesViewModel: QuerySendNotesViewModel
    protected lateinit var deleteSendNotesViewModel: DeleteSendNotesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity must finish its own setup before the view models are built, so
        // super.onCreate comes first.
        super.onCreate(savedInstanceState)
        // 通过 ViewModelProvider 创建 ViewModel
        initViewModels()
    }

    private fun initViewModels() {
        val application = application

        // The same factory pattern repeats for all three view models, each passing the repository
        // returned by LeaveMessageRepository.getInstance().
        val leaveMessageFactory = LeaveMessageViewModel.LeaveMessageViewModelFactory(application, LeaveMessageRepository.getInstance())
        leaveMessageViewModel = ViewModelProvider(this, leaveMessageFactory).get(LeaveMessageViewModel::class.java)

        val querySendNotesFactory=QuerySendNotesViewModel.QuerySendNotesViewModelFactory(application, LeaveMessageRepository.getInstance())
        querySendNotesViewModel = ViewModelProvider(this, querySendNotesFactory).get(QuerySendNotesViewModel::class.java)

        val deleteSendNotesFactory=DeleteSendNotesViewModel.DeleteSendNotesViewModelFactory(application, LeaveMessageRepository.getInstance())
        deleteSendNotesViewModel = ViewModelProvider(this, deleteSendNotesFactory).get(DeleteSendNotesViewModel::class.java)
    }
}
