/*
 * Hands a subscription update's support line ID and subscription state, unchanged and in that
 * order, to the line subscription listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

internal suspend fun updateLineSubscriptionFromUpdate(
    listener: XmppReceivedLineSubscriptionListener,
    updateSubscription: UpdateSubscription,
) {
    listener.onUpdateLineSubscription(
        updateSubscription.supportLineID,
        updateSubscription.subscriptionState
    )
}
