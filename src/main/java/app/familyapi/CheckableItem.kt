package app.familyapi

/**
 * An app row of the limit and white-list pickers: it can be checked, and PinyinComparator sorts
 * rows by their name. Rows give their name and package under either pair of names below.
 */
interface CheckableItem {
    fun getAppName(): String = appNameOrEmpty()
    fun appNameOrEmpty(): String = ""
    fun getAppPackage(): String = packageNameOrEmpty()
    fun packageNameOrEmpty(): String = ""
    fun setInitialChar(char: Char) = onCharInput(char)
    fun onCharInput(c: Char) {}
    fun getTitle(): String = getAppName()
    fun getSortName(): String = getAppName()
}
