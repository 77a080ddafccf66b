/*
 * Turns a received subscription message into a suspend function that reports a support line's
 * subscription to the listener passed in.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AddSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

internal class AddLineSubscriptionAction(
    private val addSubscription: AddSubscription
) : suspend (XmppReceivedLineSubscriptionListener) -> Unit {

    override suspend fun invoke(listener: XmppReceivedLineSubscriptionListener) {
        // Sends the subscription state along with the line ID, but no user ID.
        listener.onAddLineSubscription(addSubscription.supportLineID, addSubscription.subscriptionState)
    }
}
