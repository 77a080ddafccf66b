/*
 * Turns a received subscription message into a suspend function that reports a client user
 * subscription to the listener passed in.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AddSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppUserSubscriptionListener

internal class AddClientUserSubscriptionAction(
    private val addSubscription: AddSubscription
) : suspend (XmppUserSubscriptionListener) -> Unit {

    override suspend fun invoke(listener: XmppUserSubscriptionListener) {
        // Only the support line ID and user ID are read from the message.
        listener.onAddClientUserSubscription(addSubscription.supportLineID, addSubscription.userID)
    }
}
