package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssCloseMessage7(private val nssClose: NssClose): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(p1: XmppNssEventListener) {
        // A close removes the Nss keyed by userID, supportLineID and agentID, passed in that
        // order.
        p1.nssRemove(nssClose.userID, nssClose.supportLineID,nssClose.agentID)
    }

}
