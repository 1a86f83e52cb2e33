/*
 * Open base card with the given title and summary, position and paddings fixed at 0, and two empty
 * mutable string lists.
 */
package app.card

open class TitledCard(val title: CharSequence, val summary: CharSequence) {
    val position: Int = 0
    val leftPadding: Int = 0
    val rightPadding: Int = 0
    val names: MutableList<String> = ArrayList()
    val aliases: MutableList<String> = ArrayList()
}
