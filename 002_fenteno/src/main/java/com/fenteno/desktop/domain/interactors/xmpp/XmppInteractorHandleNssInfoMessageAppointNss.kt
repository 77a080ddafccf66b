package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

class XmppInteractorHandleNssInfoMessageAppointNss(private val nssInfo: NssInfo): suspend (XmppNssEventListener) -> Unit {
    override suspend fun invoke(listener: XmppNssEventListener) {
        // Reports an appointment with the user, support line and agent IDs, in that order.
        listener.nssAppointed(nssInfo.userID, nssInfo.supportLineID,nssInfo.agentID)
    }


}
