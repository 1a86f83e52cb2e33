package com.coloros.melrelio.leavemessage.remind.repeatend

/**
 * Second toolbar action of the end-repeat dialog.
 */
internal class EndRepeatChangeCallback(private val owner: EndRepeatDialogManager) : () -> Unit {

    /**
     * Invoking only forwards to the class-level change handler, always with null.
     */
    override fun invoke() {
        invokeUnsupportedChange()
    }

    fun invokeUnsupportedChange() {
        EndRepeatDialogManager.onUnsupportedChange(null)
    }
}
