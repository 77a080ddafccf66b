/*
 * Tells the listener that a call start message appointed an agent to a user on a support line.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal suspend fun XmppNssEventListener.notifyNssAppointed(callStartWithNss: CallStartWithNss) {
    // The message's `to` field becomes agentId, while userID and supportLineID keep their names.
    nssAppointed(
        userId = callStartWithNss.userID,
        supportLineID = callStartWithNss.supportLineID,
        agentId = callStartWithNss.to
    )
}
