package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

/**
 * Обработчик на основе заверешения удаления [lineId] из списка подписок
 */
suspend fun XmppReceivedLineSubscriptionListener.fakeDeleteSubscription(lineId: String) {
    // The state is fixed to OK and the flag to true, so every call reports the deletion as
    // finished.
    onDeleteLineSubscription(lineId, SubscriptionState.OK, true)
}
