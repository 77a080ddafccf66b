/*
 * Forwards a DeleteSubscription message to the received-line listener, passing its supportLineID
 * and subscriptionState on to onDeleteLineSubscription.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

//удаляем линию удалённой подписки
suspend fun XmppReceivedLineSubscriptionListener.deletedSubscriptionSupportLine(
    deleteSubscription: DeleteSubscription
) {
    // The message's userID is not forwarded here, unlike in subscriptionClientUserDeleted.
    onDeleteLineSubscription(
        supportLineID = deleteSubscription.supportLineID,
        subscriptionState = deleteSubscription.subscriptionState
    )
}
