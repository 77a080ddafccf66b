/*
 * Holds the data for one client message notification and, when invoked, hands it to the given
 * client notification listener in a single call.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener

class ClientUserChatReplicaClientNotification(
    private val savedMessage: MessageEntity,
    private val clientUser: ClientUserEntity,
    private val supportLine: ConnectedSupportLineEntity,
) {
    suspend operator fun invoke(
        listener: XmppNotificationClientListener,
    ) {
        // The id passed is the one on the user's agentEntity, not an id of clientUser itself.
        listener.onClientMessageNotify(savedMessage, clientUser.agentEntity.id, supportLine.id)
    }
}
