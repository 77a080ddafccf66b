/*
 * Invokes the listener's add-subscription callback directly for lineId, always with
 * SubscriptionState.WAIT rather than a state taken from a message.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

suspend fun XmppReceivedLineSubscriptionListener.fakeAddSubscriptionWaitMessage(lineId: String) =
    onAddLineSubscription(lineId, SubscriptionState.WAIT)
