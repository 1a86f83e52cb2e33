/*
 * Debug helpers: a label built from the current thread's name and id, and an assertion that throws
 * AssertionError.
 */
package debugutils

object DebugHelper {
    
    fun describeThread(): String {
        return "@[name=" + Thread.currentThread().name + ", id=" + Thread.currentThread().id + "]"
    }
    
    fun assertTrue(value: Boolean) {
        if (!value) {
            throw AssertionError("Expected condition to be true")
        }
    }
}
