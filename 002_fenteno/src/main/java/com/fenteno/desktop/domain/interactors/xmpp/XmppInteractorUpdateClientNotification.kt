/*
 * Forwards a saved client message to a notification listener, taking the agent ID and support line
 * ID from the client user entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal suspend fun XmppNotificationClientListener.notifyClientMessage(savedMessage: MessageEntity, clientUserEntity: ClientUserEntity) {
    onClientMessageNotify(savedMessage, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
}
