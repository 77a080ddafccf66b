/*
 * Wraps a support-line message, its partner notification and an explicit user id into a suspend
 * callback that forwards them to a message event listener when invoked.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class PartnerNotificationUserReplica(private val message: MessageEntity,
                                     private val partnerNotification: PartnerNotification,
                                     private val userId: String)
    : suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // The user id is whatever string the constructor received, not a field of the
        // notification.
        listener.onReceivedSupportLineReplicaMessage(message, partnerNotification.supportLineID, userId)
    }
}
