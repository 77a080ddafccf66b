package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessageAppointNssCopy(private val nssInfo: NssInfo): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(listener: XmppNssEventListener) {
       // Same as the other appointment handler: userID, supportLineID, agentID, in that order.
       listener.nssAppointed(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }

}
