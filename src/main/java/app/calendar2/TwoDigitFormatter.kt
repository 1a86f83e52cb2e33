/*
 * Adds a leading zero to 0 through 9, so 7 becomes "07".
 */
package app.calendar2

fun pad(numberValue: Int): String {
    return if (numberValue in 0..9) {
        val numberText = "0$numberValue"
        numberText
    } else {
        numberValue.toString()
    }
}
