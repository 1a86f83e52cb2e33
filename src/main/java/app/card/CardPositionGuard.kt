package app.card

class CardPositionGuard(cardPositionPredicate: WebViewFadeListener, offset: Int) {
    init {
        throw NullPointerException()
    }
}
