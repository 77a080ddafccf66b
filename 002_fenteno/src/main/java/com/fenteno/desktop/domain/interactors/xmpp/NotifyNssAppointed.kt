package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal class NotifyNssAppointed(
    private val nssAppointedFree: NssAppointedFree
) {

    suspend operator fun invoke(notifier: XmppNssEventListener) {
        // The arguments are positional in the order userID, supportLineID, agentID, all read from
        // one nssAppointedFree.
        notifier.nssAppointed(
            nssAppointedFree.userID,
            nssAppointedFree.supportLineID,
            nssAppointedFree.agentID,
        )
    }
}
