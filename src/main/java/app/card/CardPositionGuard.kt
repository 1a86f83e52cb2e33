/*
 * Takes a WebViewFadeListener and an offset without storing either.
 */
package app.card

import com.oplus.questionnaire.WebViewFadeListener

class CardPositionGuard(cardPositionPredicate: WebViewFadeListener, offset: Int) {
    init {
        throw NullPointerException()
    }
}
