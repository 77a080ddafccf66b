/*
 * Passes a DeleteSubscription message's supportLineID and subscriptionState to
 * onDeleteLineSubscription, the same call deletedSubscriptionSupportLine makes.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

//удаляем линию с входящих подписок
suspend fun XmppReceivedLineSubscriptionListener.subscriptionLineDeleted(
    deleteSubscription: DeleteSubscription
) {
    // Named arguments keep each value matched to its parameter, whatever order the listener
    // declares them in.
    onDeleteLineSubscription(
        supportLineID = deleteSubscription.supportLineID,
        subscriptionState = deleteSubscription.subscriptionState
    )
}
