/*
 * Passes a line subscription change from an XMPP message on to the listener.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

internal suspend fun XmppReceivedLineSubscriptionListener.notifyLineSubscription(updateSubscription: UpdateSubscription) {
    // The line ID and subscription state are passed positionally, in that order, without change.
    onUpdateLineSubscription(
        updateSubscription.supportLineID,
        updateSubscription.subscriptionState
    )
}
