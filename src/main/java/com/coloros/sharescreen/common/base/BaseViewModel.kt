/*
 * Gives view models a shared error channel and coroutine helpers. launchOnUI starts a block in
 * viewModelScope on the main dispatcher. tryCatch runs a block in a child scope, publishes any
 * non-cancellation failure to errorLiveData, and then passes that failure to the caller's handler.
 */
package com.coloros.sharescreen.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    val errorLiveData = MutableLiveData<Throwable>()

    /**
     * 带有异常捕获以及局部处理的异常捕获能力
     */
    internal suspend fun <T> tryCatch(
        tryBlock: suspend CoroutineScope.() -> T,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit
    ) {
        coroutineScope {
            try {
                tryBlock()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled scope ends normally instead of being
                // reported as an error.
                throw e
            } catch (e: Throwable) {
                // Assigning value directly requires the main thread.
                errorLiveData.value = e
                catchBlock(e)
            }
        }
    }


    /**
     * 在主线程协程中执行block
     */
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            block()
        }
    }

    /**
     * 统一的launch，携带异常捕获能力
     */
    private suspend fun launch(
        block: suspend CoroutineScope.() -> Unit
    ) {
        tryCatch(block, {})
    }

    private suspend fun CoroutineScope.launchOnIO(
        block: suspend CoroutineScope.() -> Unit,
    ) {
        block()
    }
}
