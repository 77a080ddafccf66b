package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

//обрабатываем пометку сообщений, как прочитанных из подписки
suspend fun XmppTicketsEventListener.subscriptionMessagesReadInTicket(ticketId: String) {
    // Same listener call as the competence path; the source doesn't change handling.
    onMessagesReadInTicket(ticketId)
}
