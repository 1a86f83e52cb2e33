/*
 * Callback that receives a count when one is selected and when it changes.
 */
package callbacks

interface CountListener {
    fun onCountSelected(count: Int)
    fun onCountChanged(count: Int)
}
