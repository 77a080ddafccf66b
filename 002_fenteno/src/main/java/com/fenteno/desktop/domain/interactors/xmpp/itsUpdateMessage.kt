/*
 * Asks the listener to update ITS for the update's counterpart ID; no other field of the update is
 * read.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ItsUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateItsListener

suspend fun XmppUpdateItsListener.itsUpdateMessage(
    itsUpdate: ItsUpdate
) {
    updateIts(itsUpdate.counterpartID)
}
