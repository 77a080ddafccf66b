/*
 * Takes userID, supportLineID and to from a CallStartWithNss and passes them to nssAppointed on
 * the listener, in that order.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend inline fun XmppNssEventListener.nssAppointedCall(callStartWithNss: CallStartWithNss) {
    nssAppointed(
        callStartWithNss.userID,
        callStartWithNss.supportLineID,
        callStartWithNss.to
    )
}
