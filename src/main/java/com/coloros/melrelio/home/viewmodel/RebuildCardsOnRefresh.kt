/*
 * Forwards a refresh request to the view model, which rebuilds its cards.
 */
package com.coloros.melrelio.home.viewmodel

internal fun rebuildCardsOnRefresh(model: HomeViewModel) {
    model.rebuildCards()
}
