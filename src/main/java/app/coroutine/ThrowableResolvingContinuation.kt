/*
 * Wraps a continuation so that a failed result reaches it as a success. The resolver maps the
 * throwable to a value of type T, and the wrapped continuation resumes with that value. Successful
 * results are forwarded unchanged, and the coroutine context is the wrapped continuation's.
 */
package app.coroutine

import com.coloros.melrelio.common.log.AppLog
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ThrowableResolvingContinuation<T>(
    original: Continuation<T>,
    private val throwableResolver: ThrowableResolver<T>
) : Continuation<T> {
    private val delegate: Continuation<T> = original
    override val context: CoroutineContext = original.context

    override fun resumeWith(result: Result<T>) {
        if (result.isSuccess) {
            delegate.resumeWith(result)
        }

        // On success, exceptionOrNull is null, so the method stops here after the forward above. A
        // failure is logged only after the resume.
        val throwable = result.exceptionOrNull() ?: return
        val fakeSuccessValue = throwableResolver.resolve(throwable)
        delegate.resumeWith(Result.success(fakeSuccessValue))
        AppLog.log(TAG, "resumeWith: onFailure")
    }

    companion object {
        private const val TAG = "FakeSuccessContinuationWrapper"
    }
}
