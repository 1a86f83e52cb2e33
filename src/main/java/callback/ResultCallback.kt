/*
 * Callback delivering either a typed result or an error code with a message.
 */
package callback

interface ResultCallback<T> {
    
    fun onSuccess(result: T)
    
    fun onError(code: Int, message: String)
}
