package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessageRemoveNss(private val nssInfo: NssInfo): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(listener: XmppNssEventListener) {
        // This info message removes rather than appoints, using the same three IDs.
        listener.nssRemove(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }


}
