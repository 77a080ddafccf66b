/*
 * Reports a support line change to the listener, pairing the update's support line ID with a line
 * type supplied by the caller, not read from the update.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener

internal suspend fun updateSupportLineFromUpdate(
    listener: XmppSupportLineListener,
    supportLineUpdate: SupportLineUpdate,
    updatedLineType: SupportLineType,
) {
    val supportLineID = supportLineUpdate.supportLineID
    val type = updatedLineType
    listener.updateSupportLine(supportLineID, type)
}
