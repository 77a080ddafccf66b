/*
 * Turns NSS appointment data from different XMPP message types into the same nssAppointed call on
 * an XmppNssEventListener. Each message's fields are mapped onto user, support line and agent IDs.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss

internal class NotifyNssAppointed(
    private val nssAppointedFree: NssAppointedFree
) {

    suspend operator fun invoke(notifier: XmppNssEventListener) {
        // Arguments are positional and follow the listener's order of user, support line, then
        // agent.
        notifier.nssAppointed(
            nssAppointedFree.userID,
            nssAppointedFree.supportLineID,
            nssAppointedFree.agentID,
        )
    }
}

/**
 * For an RdaNewWithNss, the recipient (to) is passed as the user ID and the sender (from) as the
 * agent ID.
 */
suspend fun XmppNssEventListener.notifyNssAppointed(rdaNewWithNss: RdaNewWithNss) {
    nssAppointed(rdaNewWithNss.to, rdaNewWithNss.supportLineID, rdaNewWithNss.from)
}

private suspend fun notifyNssAppointed(
  listener: XmppNssEventListener,
  callStartWithNss: CallStartWithNss
)
{
  // No message entity is passed; the call start's from field becomes the agent.
  listener.nssAppointed(
    userId = callStartWithNss.userID,
    supportLineID = callStartWithNss.supportLineID,
    agentId = callStartWithNss.from
  )
}
