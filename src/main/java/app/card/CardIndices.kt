/*
 * Card with an empty title and summary whose indices field is always null.
 */
package app.card

class CardIndices protected constructor() : TitledCard("", "") {
    val indices: Array<Int?>? = null
}
