/*
 * Suspend callback for a support line update; the SupportLineType is nullable, so implementers
 * must handle null.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.enums.SupportLineType

interface XmppSupportLineListener : XmppEventListener {
    suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?)
}
