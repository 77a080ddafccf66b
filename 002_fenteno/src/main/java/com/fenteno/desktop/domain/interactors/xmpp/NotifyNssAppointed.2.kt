package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

/**
 * Positional order is to, supportLineID, from; the listener receives them unchanged.
 */
suspend fun XmppNssEventListener.notifyNssAppointed(rdaNewWithNss: RdaNewWithNss) {
    nssAppointed(rdaNewWithNss.to, rdaNewWithNss.supportLineID, rdaNewWithNss.from)
}
