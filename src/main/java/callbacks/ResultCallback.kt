/*
 * Callback reporting success, or failure with an integer status code.
 */
package callbacks

interface ResultCallback {
    fun onSuccess()
    fun onFailure(statusCode: Int)
}
