package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

//обновление тикета на панели из компетенции
suspend fun XmppNotificationTicketEventListener.competenceTicketPanelUpdate() {
    // Takes no ticket id; refresh is identical for subscription events.
    updateTicketPanelEvent()
}
