package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

//обновление тикета на панели из подписки
suspend fun XmppNotificationTicketEventListener.subscriptionTicketPanelUpdate() {
    // No arguments; the refresh is identical for competence events.
    updateTicketPanelEvent()
}
