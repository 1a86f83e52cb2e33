/*
 * Reports either a nullable result or a failure code with message.
 */
package callback2

interface ResultCallback<T> {
    fun onSuccess(data: T?)
    fun onFailure(code: Int, message: String)
}
