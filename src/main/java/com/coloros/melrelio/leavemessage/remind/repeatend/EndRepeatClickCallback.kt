package com.coloros.melrelio.leavemessage.remind.repeatend

/**
 * First toolbar action of the end-repeat dialog.
 */
internal class EndRepeatClickCallback(private val owner: EndRepeatDialogManager) : () -> Unit {

    /**
     * Forwards to the class-level handler of EndRepeatDialogManager with a null argument.
     */
    override fun invoke() {
        invokeUnsupportedClick()
    }

    fun invokeUnsupportedClick() {
        EndRepeatDialogManager.onUnsupportedClick(null)
    }
}
