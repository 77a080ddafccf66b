/*
 * Packages one received support-line message as a suspend callback that, when invoked with a
 * listener, reports it as a replica attributed to the current user, so the same event can be
 * replayed to each listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class PartnerNotificationCurrentUserReplica(private val message: MessageEntity,
                                            private val partnerNotification: PartnerNotification,
                                            private val currentUser: CurrentUserEntity)
    : suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // The support line comes from the notification, but the user id comes from the current
        // user entity, not the notification.
        listener.onReceivedSupportLineReplicaMessage(message, partnerNotification.supportLineID, currentUser.id)
    }
}
