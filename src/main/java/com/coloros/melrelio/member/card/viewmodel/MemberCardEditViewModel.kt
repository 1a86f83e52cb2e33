/*
 * Loads one card member record off the main thread and exposes it as LiveData. Observers see a new
 * value only after loadCardMemberInfo finishes and the repository returns non-null, so postValue
 * is used from the IO thread.
 */
package com.coloros.melrelio.member.card.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import member.card.MemberCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberCardEditViewModel(
    application: Application, val repository: MemberCardRepository
) : AndroidViewModel(application) {

    val cardMemberInfo = MutableLiveData<CardMemberInfo>()

    /**
     * A null repository result posts nothing, so observers keep any earlier value.
     */
    fun loadCardMemberInfo(wightCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getCardMemberInfo(wightCode)?.let {
                cardMemberInfo.postValue(it)
            }
        }
    }
}
