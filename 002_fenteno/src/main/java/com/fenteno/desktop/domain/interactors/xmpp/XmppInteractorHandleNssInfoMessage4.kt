package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessage4(private val nssInfo: NssInfo):suspend (XmppNssEventListener)->Unit {
    override suspend fun invoke(p1: XmppNssEventListener) {
        // Same removal as the close handler; IDs go userID, supportLineID, agentID.
        p1.nssRemove(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }
}
