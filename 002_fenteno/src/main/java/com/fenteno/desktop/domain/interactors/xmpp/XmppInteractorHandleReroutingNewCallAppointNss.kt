package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

/**
 * The rerouting's to field, not a message entity, is passed as the message argument.
 */
internal fun handleReroutingNewCallAppointNss(
    reroutingNewCall: ReroutingNewCall
): suspend (XmppNssEventListener) -> Unit = {
    it.nssAppointed(
        userId = reroutingNewCall.userID,
        supportLineID = reroutingNewCall.supportLineID,
        agentId = reroutingNewCall.to
    )
}
