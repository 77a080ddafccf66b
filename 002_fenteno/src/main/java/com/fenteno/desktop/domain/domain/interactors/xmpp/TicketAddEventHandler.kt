/*
 * Announces a newly added ticket to the support-line listener as a received replica, passing the
 * message, the ticket's support line ID and a user ID supplied at construction.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Обрабатывает добавление нового тикета в линию поддержки.
 */
internal class TicketAddEventHandler(
    private val message: MessageEntity,
    private val ticketAdd: TicketAdd,
    private val currentUserId: String
) {
    /**
     * The user ID comes from the constructor rather than from the ticket payload, unlike the P2P
     * handlers, which read it from the interactor.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        listener.onReceivedSupportLineReplicaMessage(
            message,
            ticketAdd.supportLineID,
            currentUserId
        )
    }
}
