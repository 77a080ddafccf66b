package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessageRemoveNssCopy(private val nssInfo: NssInfo):suspend (XmppNssEventListener)->Unit {
    override suspend fun invoke(listener: XmppNssEventListener) {
        // Same removal as the close handler; IDs go userID, supportLineID, agentID.
        listener.nssRemove(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }
}
