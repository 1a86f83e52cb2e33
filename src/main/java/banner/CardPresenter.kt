package banner

/** Told whether a space view could show its content (its image loaded) or not. */
interface CardPresenter {
    fun onSuccess()

    fun onCancel()
}
