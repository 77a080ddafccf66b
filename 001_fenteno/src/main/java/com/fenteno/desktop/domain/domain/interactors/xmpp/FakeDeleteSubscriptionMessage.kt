/*
 * Invokes the listener's delete-subscription callback directly for lineId, always with
 * SubscriptionState.OK and the third argument fixed to true.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener

suspend fun XmppReceivedLineSubscriptionListener.fakeDeleteSubscriptionMessage(lineId: String) =
    onDeleteLineSubscription(lineId, SubscriptionState.OK, true)
