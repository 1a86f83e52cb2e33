package card

/**
 * The card types of the member detail page (0 info, 1 location, 2 app usage, 3 security,
 * 4 permission, 5 network, 6 health, 7 share more, 8 all data hidden, 9 some data hidden), in the
 * order the page lists them.
 */
object MemberCardTypes {

    @JvmStatic
    fun allTypes(): List<Int> = listOf(0, 5, 6, 1, 2, 3, 7, 9, 4, 8)
}
