/*
 * Bundles a saved client message with its client user and support line, and tells a client
 * notification listener about it once invoked.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class ClientMessageNotifyAction(
    private val savedMessage: MessageEntity,
    private val clientUser: ClientUserEntity,
    private val supportLine: ConnectedSupportLineEntity
) : suspend (XmppNotificationClientListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationClientListener) {
        // Only identifiers go along with the message, and the agent ID is read from the client
        // user's agent entity rather than from the client user itself.
        listener.onClientMessageNotify(savedMessage, clientUser.agentEntity.id, supportLine.id)
    }
}
