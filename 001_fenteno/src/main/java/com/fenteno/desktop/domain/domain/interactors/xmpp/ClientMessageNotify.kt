/*
 * Passes one saved message to a notification listener, along with the client user's agent id and
 * support line id, both read when invoke runs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * The message and user are fixed at construction, so each invoke reports the same pair again.
 */
class ClientMessageNotify(
    private val savedMessage: MessageEntity,
    private val clientUserEntity: ClientUserEntity
) {
    suspend operator fun invoke(listener: XmppNotificationClientListener) {
        listener.onClientMessageNotify(
            messageEntity = savedMessage,
            userId = clientUserEntity.agentEntity.id,
            supportLineId = clientUserEntity.supportLineID
        )
    }
}
