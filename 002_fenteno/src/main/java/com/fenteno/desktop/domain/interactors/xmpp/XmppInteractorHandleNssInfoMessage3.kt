package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessage3(private val nssInfo: NssInfo): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(p1: XmppNssEventListener) {
        // Reports an appointment with the user, support line and agent IDs, in that order.
        p1.nssAppointed(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }


}
