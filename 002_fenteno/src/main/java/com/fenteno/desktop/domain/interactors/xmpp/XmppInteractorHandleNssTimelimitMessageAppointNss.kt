/*
 * Turns an NssTimelimit message into a suspend callback that calls nssAppointed on an NSS
 * listener. The message's userID fills both the first and third arguments.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

private fun nssTimelimitNssAppointed(
    nssTimelimit: NssTimelimit
): suspend (XmppNssEventListener) -> Unit = {
    it.nssAppointed(
        nssTimelimit.userID,
        nssTimelimit.supportLineID,
        nssTimelimit.userID
    )
}
