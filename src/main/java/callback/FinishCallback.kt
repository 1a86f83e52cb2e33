/*
 * Single-method callback signalling that some operation has finished.
 */
package callback

interface FinishCallback {
    fun onFinish()
}
