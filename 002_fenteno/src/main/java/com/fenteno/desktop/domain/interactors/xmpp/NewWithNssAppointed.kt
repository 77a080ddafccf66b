/*
 * When invoked, forwards the to, supportLineID and from fields of one RdaNewWithNss to the
 * listener's nssAppointed callback, with no message entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal class NewWithNssAppointed(
    private val rdaNewWithNss: RdaNewWithNss,
) {
    suspend operator fun invoke(listener: XmppNssEventListener) {
        listener.nssAppointed(rdaNewWithNss.to, rdaNewWithNss.supportLineID, rdaNewWithNss.from)
    }
}
