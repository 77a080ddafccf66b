package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

//обрабатываем пометку сообщений, как прочитанных из компетенции
suspend fun XmppTicketsEventListener.competenceMessagesReadInTicket(ticketId: String) {
    // Shares the handler with the subscription path, so read marking behaves identically.
    onMessagesReadInTicket(ticketId)
}
