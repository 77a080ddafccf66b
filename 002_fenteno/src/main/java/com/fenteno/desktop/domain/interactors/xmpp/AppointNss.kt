/*
 * Forwards an appointment message to the listener's nssAppointed, passing its user, support line
 * and agent IDs in that order.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.appointNss(
    nssAppointed: NssAppointed)
{
    nssAppointed(
        nssAppointed.userID,
        nssAppointed.supportLineID,
        nssAppointed.agentID)
}
