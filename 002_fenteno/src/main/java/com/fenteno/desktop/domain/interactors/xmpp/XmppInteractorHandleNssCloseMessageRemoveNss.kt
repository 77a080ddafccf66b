package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssCloseMessageRemoveNss(private val nssClose: NssClose): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(listener: XmppNssEventListener) {
        // A close removes the Nss keyed by userID, supportLineID and agentID, passed in that
        // order.
        listener.nssRemove(nssClose.userID, nssClose.supportLineID,nssClose.agentID)
    }

}
