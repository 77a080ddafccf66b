/*
 * Tells the support-line listener which line changed and what type it now has.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener

internal suspend fun XmppSupportLineListener.notifySupportLineUpdate(
    supportLineUpdate: SupportLineUpdate,
    updatedLine: ReceivedSupportLineEntity,
) {
    // The ID comes from the update message and the type from a separate entity, so callers must
    // pass the two for the same line.
    updateSupportLine(supportLineUpdate.supportLineID, updatedLine.supportLineType)
}
