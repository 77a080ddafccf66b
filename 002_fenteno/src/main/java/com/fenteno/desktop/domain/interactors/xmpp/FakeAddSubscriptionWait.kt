package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

/**
 * Обработчик на основе запроса на установку подписки на [lineId]
 */
suspend fun XmppReceivedLineSubscriptionListener.fakeAddSubscriptionWait(lineId: String) {
    // The state is fixed to WAIT, and nothing is awaited before the listener is notified.
    onAddLineSubscription(lineId, SubscriptionState.WAIT)
}
