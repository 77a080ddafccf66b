/*
 * Sends an appointment message's user, support line and agent IDs to nssRemove, in the same order
 * appointNss uses for nssAppointed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.removeAppointedNss(
    nssAppointed: NssAppointed)
{
    nssRemove(
        nssAppointed.userID,
        nssAppointed.supportLineID,
        nssAppointed.agentID)
}
