package navbar

/**
 * Clicks on the viewer's navigation bar (back, home, recents) in the share-screen preview.
 */
interface NavBarKeyClickListener {
    fun onBackClick()

    fun onHomeClick()

    fun onRecentClick()
}
