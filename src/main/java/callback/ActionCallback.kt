/*
 * Suspend callback reporting each processed item, and errors by file type and path.
 */
package callback

interface ActionCallback<T> {
    
    suspend fun onSuccess(item: T, lastItem: Boolean? = null)
    
    suspend fun notifyError(fileType: Int, path: String)
}
