/*
 * Presence callback with agent ID, resource, an isOwn flag, and separate agent and session
 * XmppStatus values.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.enums.XmppStatus

interface XmppPresenseListener : XmppEventListener {
    suspend fun updatePresence(agentId : String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus)
}
