/*
 * Tells an NSS listener that an agent was appointed for a new rerouted call. The payload's to
 * field is passed as the agent id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal class HandleReroutingNewCallNssAppointed(
    private val reroutingNewCall: ReroutingNewCall
) {
    internal suspend fun invoke(
        listener: XmppNssEventListener
    ) = listener.nssAppointed(
        userId = reroutingNewCall.userID,
        supportLineID = reroutingNewCall.supportLineID,
        agentId = reroutingNewCall.to
    )
}
