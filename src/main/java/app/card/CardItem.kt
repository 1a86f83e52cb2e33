/*
 * Card that keeps two private lists, and each getter returns one of those lists directly.
 */
package app.card

class CardItem(title: CharSequence = "", summary: CharSequence = "") : TitledCard(title, summary) {

    private val numbers = ArrayList<Int>()
    private val labels = ArrayList<String>()

    
    fun getNumbers(): List<String> {
        return labels
    }

    
    fun getLabels(): List<Int> {
        return numbers
    }
}
