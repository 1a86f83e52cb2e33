// Stand-in for the launcher-card SDK's card event (cardevent.CardEvent), which
// app.cardwidget.CardAction takes; no member of it is called.
package cardevent

class CardEvent
